/*
 * Looks up the host, male and female video containers by id in the source view and assigns them to
 * LiveViewWrapper's fields. Construction fails if any view is missing or is not an
 * AbsLiveViewContainer. unbind nulls the three fields and throws if it is called again.
 */
package cn.lannenia.rose.blinddate.live.helper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.blinddate.live.view.AbsLiveViewContainer;

public class LiveViewWrapper_ViewBinding implements Unbinder {
    public LiveViewWrapper target;




    public LiveViewWrapper_ViewBinding(LiveViewWrapper target, View source) {
        this.target = target;

        target.mContainerTop = Utils.findRequiredViewAsType(source, R.id.host_liveVideoContainer, "field 'mContainerTop'", AbsLiveViewContainer.class);
        target.mContainerLeft = Utils.findRequiredViewAsType(source, R.id.male_liveVideoContainer, "field 'mContainerLeft'", AbsLiveViewContainer.class);
        target.mContainerRight = Utils.findRequiredViewAsType(source, R.id.female_liveVideoContainer, "field 'mContainerRight'", AbsLiveViewContainer.class);


    }

    @Override
    public void unbind() {
        LiveViewWrapper target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first is what makes a second unbind throw instead of silently
        // repeating.
        this.target = null;

        target.mContainerTop = null;
        target.mContainerLeft = null;
        target.mContainerRight = null;
    }

}
