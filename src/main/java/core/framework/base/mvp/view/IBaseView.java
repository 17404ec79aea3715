package core.framework.base.mvp.view;

/** The view side of a screen whose presenter reports nothing back (no members). */
public interface IBaseView {
}
