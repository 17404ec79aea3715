package lib.app.feature.greet;

import cn.lannenia.rose.bean.GreetHistory;
import cn.lannenia.rose.bean.GreetResult;

/**
 * Told how a greeting went. The helper calls onSuccess / onFailed; the other names are the forms
 * some screens implement, reached through these defaults.
 */
public interface GreetCallback {
    default void onSuccess(GreetResult result, GreetHistory history) {
        onGreetSuccess(result, history);
    }

    default void onGreetSuccess(GreetResult result, GreetHistory history) {
    }

    default void onFailed(String message) {
        onFailure(message);
    }

    default void onFailure(String message) {
        onGreetError(message);
    }

    default void onGreetError(String message) {
    }
}
