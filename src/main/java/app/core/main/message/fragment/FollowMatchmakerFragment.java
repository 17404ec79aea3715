package app.core.main.message.fragment;

import app.core.main.api.ApiUrls;

/** The matchmakers I follow; a tap opens their profile (as in {@link FollowMeFragment}). */
public class FollowMatchmakerFragment extends FollowMeFragment {

    @Override
    public String getPath() {
        return ApiUrls.FOLLOW_RED_LIST;
    }
}
