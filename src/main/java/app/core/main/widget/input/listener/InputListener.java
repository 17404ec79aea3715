package app.core.main.widget.input.listener;

/** Told the text confirmed in an input dialog. */
public interface InputListener {
    void onInputConfirm(String text);
}
