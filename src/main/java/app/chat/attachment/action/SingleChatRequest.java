/*
 * Sends the requests needed for a chat with one target user. Each method packs its arguments into
 * a map with ApiRequest.RequestParamsBuilder, or into a JSON body with JsonObjectBuilder. It then
 * calls GET, form POST or JSON POST on the ApiClient singleton with an ApiPaths endpoint and a
 * ResponseType that names the expected bean, and passes the result and the caller's callback to
 * the inherited subscribe. The methods hold no state of their own beyond what the base class keeps
 * from the lifecycle provider, so they can be called in any order; requestQuestionOption alone
 * goes through ApiClient.execute instead.
 */
package app.chat.attachment.action;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.chat2.ChatItem;
import com.trello.rxlifecycle3.LifecycleProvider;

import cn.lannenia.im.bean.keep.SingleTopicPrompt;
import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.maybe.bean.QuestionOptionBean;
import cn.lannenia.maybe.bean.RecruitFishpondBean;
import cn.lannenia.maybe.bean.StrangerHistory;
import cn.lannenia.rose.bean.WalletBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.bean.func.IntimacyCheckBean;
import cn.lannenia.maybe.bean.func.IntimacyDialogBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SingleChatRequest extends LifecycleRequestHelper {
    public SingleChatRequest(LifecycleProvider<?> lifecycle) {
        super(lifecycle);
    }

    /**
     * GET of the chat info for the target, identified both by numeric uid and by target_nim_id;
     * the parsed ChatInfo goes to the callback.
     */
    public void requestChatInfo(Context context, long targetUid, String targetNimId, String chatEnv, ResponseCallback<ChatInfo> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("target_uid", Long.valueOf(targetUid));
        builder.put("target_nim_id", targetNimId);
        // A null chatEnv is sent as an empty string, so the chat_env key is present on every call;
        // targetNimId gets no such guard and is put as given.
        builder.put("chat_env", chatEnv == null ? "" : chatEnv);
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().get(ApiPaths.CHAT_INFO,
                params, new ResponseType(ChatInfo.class)), callback);
    }

    /**
     * Form POST with target_uid and target_nim_id as the parameter map and an empty map in the
     * following argument; the response is parsed as WalletBean.
     */
    public void requestWallet(Context context, long targetUid, String targetNimId, ResponseCallback<WalletBean> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("target_uid", Long.valueOf(targetUid));
        builder.put("target_nim_id", targetNimId);
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().postForm(ApiPaths.CHAT_WALLET,
                params, new HashMap<>(), new ResponseType(WalletBean.class)), callback);
    }

    /**
     * Unlike the GET and form methods, the builder here is built with no entries and passed as the
     * header map, while target_uid travels alone in the JSON body, for example {"target_uid":42}
     * for a uid of 42.
     */
    public void requestIntimacyDialog(Context context, long targetUid, ResponseCallback<IntimacyDialogBean> callback) {
        Map<String, Object> header = new ApiRequest.RequestParamsBuilder().build(context);
        JsonObjectBuilder jsonBuilder = JsonObjectBuilder.create();
        jsonBuilder.put("target_uid", Long.valueOf(targetUid));
        JSONObject json = jsonBuilder.build();
        subscribe(ApiClient.getInstance().postJson(ApiPaths.INTIMACY_DIALOG,
                json.toString(), header, new ResponseType(IntimacyDialogBean.class)), callback);
    }

    /**
     * Asks for one page of history with size fixed at 20 and endTime sent as timestamp; the
     * ResponseType names BasePageBean as the wrapper and StrangerHistory as its element class.
     */
    public void requestStrangerHistory(Context context, long strangerUid, long endTime, ResponseCallback<BasePageBean<ChatItem>> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("stranger_uid", Long.valueOf(strangerUid));
        builder.put("size", Integer.valueOf(20));
        builder.put("timestamp", Long.valueOf(endTime));
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().get(ApiPaths.STRANGER_HISTORY,
                params, new ResponseType(BasePageBean.class, StrangerHistory.class)), callback);
    }

    /**
     * Same JSON-body pattern as requestIntimacyDialog; only the endpoint and result type differ.
     */
    public void requestIntimacyCheck(Context context, long targetUid, ResponseCallback<IntimacyCheckBean> callback) {
        Map<String, Object> header = new ApiRequest.RequestParamsBuilder().build(context);
        JsonObjectBuilder jsonBuilder = JsonObjectBuilder.create();
        jsonBuilder.put("target_uid", Long.valueOf(targetUid));
        JSONObject params = jsonBuilder.build();
        subscribe(ApiClient.getInstance().postJson(ApiPaths.INTIMACY_CHECK,
                params.toString(), header, new ResponseType(IntimacyCheckBean.class)), callback);
    }

    /**
     * GET with a single type parameter and no callback argument, so the response goes to a fresh
     * base ResponseCallback and never reaches the caller.
     */
    public void requestType(Context context, String type) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("type", type);
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().get(ApiPaths.CHAT_TYPE,
                params, new ResponseType(String.class)), new ResponseCallback<>());
    }

    public void requestRecruitFishpond(Context context, long sTargetUid, ResponseCallback<RecruitFishpondBean> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("target_uid", Long.valueOf(sTargetUid));
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().get(ApiPaths.RECRUIT_FISHPOND,
                params, new ResponseType(RecruitFishpondBean.class)), callback);
    }

    public void requestTopicPrompt(Context context, long targetUid, int showAutoCount, ResponseCallback<SingleTopicPrompt> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("target_uid", Long.valueOf(targetUid));
        // showAutoCount is sent under the template_id key, and msg_env_type is fixed to
        // SINGLE_CHAT for every call.
        builder.put("template_id", Integer.valueOf(showAutoCount));
        builder.put("msg_env_type", "SINGLE_CHAT");
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().postForm(ApiPaths.TOPIC_PROMPT,
                params, new HashMap<>(), new ResponseType(SingleTopicPrompt.class)),
                callback);
    }

    /**
     * The roles are swapped compared with requestIntimacyDialog: the JSON body is an empty string,
     * and the built map with cp_express_source, target_uid and cp_record_id fills the header
     * argument.
     */
    public void requestCpExpress(Context context, long cpRecordId, long targetUid, String expressSource, ResponseCallback<Object> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("cp_express_source", expressSource);
        builder.put("target_uid", Long.valueOf(targetUid));
        builder.put("cp_record_id", Long.valueOf(cpRecordId));
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().postJson(ApiPaths.CP_EXPRESS, "",
                params, new ResponseType(Object.class)), callback);
    }

    /**
     * Same empty-body pattern as requestCpExpress, sending cp_record_id and the status string as
     * operate_cp_status; the result is parsed as a plain Object.
     */
    public void operateCpStatus(Context context, long cpRecordId, String status, ResponseCallback<Object> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("cp_record_id", Long.valueOf(cpRecordId));
        builder.put("operate_cp_status", status);
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().postJson(ApiPaths.CP_OPERATE, "",
                params, new ResponseType(Object.class)), callback);
    }

    /**
     * GET with target_uid and the restart int exactly as given; no range is checked here.
     */
    public void requestRestart(Context context, long targetUid, int restart, ResponseCallback<Object> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("target_uid", Long.valueOf(targetUid));
        builder.put("restart", Integer.valueOf(restart));
        Map<String, Object> params = builder.build(context);
        subscribe(ApiClient.getInstance().get(ApiPaths.CHAT_RESTART,
                params,
                new ResponseType(Object.class)
        ), callback);
    }

    /**
     * Only target_uid and option_id go into the parameter map; the same QuestionOptionBean
     * ResponseType fills both type arguments.
     */
    public void requestQuestionOption(Context context, String questionId, long optionId, long targetUid, ResponseCallback<QuestionOptionBean> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("target_uid", Long.valueOf(targetUid));
        builder.put("option_id", Long.valueOf(optionId));
        Map<String, Object> params = builder.build(context);
        // Called directly through ApiClient.execute rather than subscribe, with questionId in the
        // path.
        ApiClient.getInstance().execute(ApiPaths.QUESTION_OPTION,
                questionId,
                params,
                new ResponseType(QuestionOptionBean.class),
                new ResponseType(QuestionOptionBean.class),
                callback
        );
    }

}
