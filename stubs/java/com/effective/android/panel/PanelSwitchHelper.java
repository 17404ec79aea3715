// Small working replacement for PanelSwitchHelper (com.effective.android.panel, not served).
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.PanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches a fragment's input area between nothing, the soft keyboard and a panel: the trigger
 * view opens the panel (closing the keyboard) or goes back to the keyboard, a tap on the edit text
 * closes the panel, and the window's visible height tells when the keyboard opens or closes. It
 * watches the activity's decor view layout from build until the host removes it.
 */
public class PanelSwitchHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final int STATE_NONE = 0;
    private static final int STATE_KEYBOARD = 1;
    private static final int STATE_PANEL = 2;

    private final Activity activity;
    private final View panel;
    private final View editText;
    private final List<OnKeyboardStateListener> keyboardListeners;
    private final List<OnPanelChangeListener> panelListeners;
    private int state = STATE_NONE;
    private boolean keyboardVisible;

    private PanelSwitchHelper(Builder builder) {
        View root = builder.fragment.getView();
        activity = builder.fragment.getActivity();
        panel = root.findViewById(builder.panelViewId);
        editText = root.findViewById(builder.editTextId);
        View trigger = root.findViewById(builder.triggerViewId);
        keyboardListeners = builder.keyboardListeners;
        panelListeners = builder.panelListeners;

        if (trigger != null) {
            trigger.setOnClickListener(v -> {
                if (state == STATE_PANEL) {
                    showKeyboard();
                } else {
                    showPanel();
                }
            });
        }
        if (editText != null) {
            editText.setOnClickListener(v -> toKeyboardState());
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    toKeyboardState();
                }
            });
        }
        if (panel != null) {
            panel.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
                int width = r - l, height = b - t, oldWidth = oldR - oldL, oldHeight = oldB - oldT;
                if (state == STATE_PANEL && (width != oldWidth || height != oldHeight)) {
                    boolean portrait = v.getResources().getConfiguration().orientation
                            != Configuration.ORIENTATION_LANDSCAPE;
                    for (OnPanelChangeListener listener : panelListeners) {
                        listener.onPanelSizeChange(panelView(), portrait, oldWidth, oldHeight, width, height);
                    }
                }
            });
        }
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Closes the keyboard and the panel. */
    public void resetState() {
        hideKeyboard();
        if (editText != null) {
            editText.clearFocus();
        }
        setPanelShown(false);
        if (state != STATE_NONE) {
            state = STATE_NONE;
            for (OnPanelChangeListener l : panelListeners) {
                l.onNone();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        boolean open = height > 0 && height - visible.bottom > height / 4;
        if (open == keyboardVisible) {
            return;
        }
        keyboardVisible = open;
        for (OnKeyboardStateListener l : keyboardListeners) {
            l.onKeyboardChange(open);
        }
        if (open) {
            toKeyboardState();
        } else if (state == STATE_KEYBOARD) {
            state = STATE_NONE;
            for (OnPanelChangeListener l : panelListeners) {
                l.onNone();
            }
        }
    }

    private void showPanel() {
        hideKeyboard();
        setPanelShown(true);
        state = STATE_PANEL;
        for (OnPanelChangeListener l : panelListeners) {
            l.onPanel(panelView());
        }
    }

    private void showKeyboard() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        toKeyboardState();
        imm().showSoftInput(editText, 0);
    }

    private void toKeyboardState() {
        if (state == STATE_KEYBOARD) {
            return;
        }
        setPanelShown(false);
        state = STATE_KEYBOARD;
        for (OnPanelChangeListener l : panelListeners) {
            l.onKeyboard();
        }
    }

    private void hideKeyboard() {
        View token = editText != null ? editText : activity.getWindow().getDecorView();
        imm().hideSoftInputFromWindow(token.getWindowToken(), 0);
    }

    private void setPanelShown(boolean shown) {
        if (panel == null) {
            return;
        }
        View container = panelView();
        if (container != null) {
            container.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        panel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The PanelView holding the panel view (or the panel view itself), null when there is none. */
    private PanelView panelView() {
        View view = panel;
        while (view != null && !(view instanceof PanelView)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return (PanelView) view;
    }

    private InputMethodManager imm() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Collects the view ids and listeners; build must run once the fragment has its view. */
    public static class Builder {
        private final Fragment fragment;
        private int panelViewId;
        private int editTextId;
        private int triggerViewId;
        private final List<OnKeyboardStateListener> keyboardListeners = new ArrayList<>();
        private final List<OnPanelChangeListener> panelListeners = new ArrayList<>();

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** The view shown as the panel. */
        public Builder bindPanelView(int panelViewId) {
            this.panelViewId = panelViewId;
            return this;
        }

        /** The text input that goes with the keyboard. */
        public Builder bindEditText(int editTextId) {
            this.editTextId = editTextId;
            return this;
        }

        /** The button that opens the panel (or goes back to the keyboard). */
        public Builder bindPanelTrigger(int triggerViewId) {
            this.triggerViewId = triggerViewId;
            return this;
        }

        public Builder addKeyboardStateListener(OnKeyboardStateListener listener) {
            keyboardListeners.add(listener);
            return this;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            panelListeners.add(listener);
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
