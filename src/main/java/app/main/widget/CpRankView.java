package app.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.deeplink.Navigator;
import cn.lannenia.maybe.bean.func.CpRankEntrance;

/** The CP-rank entrance in a room's header: its title; a tap opens its link. Hidden without one. */
public class CpRankView extends AppCompatTextView {

    public CpRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CpRankEntrance entrance) {
        if (entrance == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setText(entrance.title);
        setOnClickListener(v -> Navigator.open(entrance.link));
    }

    public void release() {
        setOnClickListener(null);
    }
}
