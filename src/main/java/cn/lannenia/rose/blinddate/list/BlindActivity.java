/*
 * Shows a BlindFragment inside the shared fragment activity and gives it this activity's intent
 * extras as its arguments. It sets a fixed title and builds the JSON request parameters from fixed
 * values plus the intent's "object" extra.
 */
package cn.lannenia.rose.blinddate.list;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;
import app.core.feature.blinddate.list.BlindFragment;
import core.app.common.ParamsBuilder;

import cn.lannenia.rose.main.BaseFragmentActivity;

import org.json.JSONObject;

public class BlindActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment createFragment() {
        BlindFragment fragment = new BlindFragment();
        // The extras are null when the intent carries none, and the fragment then receives no
        // arguments.
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("特别推荐");
    }

    @Override
    public JSONObject getRequestParams() {
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("content_id", -1);
        builder.put("module", 99);
        // getStringExtra returns null when no "object" extra was sent, so args can be null.
        builder.put("args", getIntent().getStringExtra("object"));
        return builder.build();
    }
}
