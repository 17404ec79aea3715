package app.core.main.home.ugc.provider;

/** A feed item provider that adds a layout of its own into the item's extra container (0: none). */
public interface ExtraLayoutProvider {
    int getExtraLayoutId();
}
