package shared.core.app.message.group.view;

import java.util.List;

import core.kit.common.pager.TabPagerCreator;

/** The member picker of a group gift: its tabs (men, women) once the members are loaded. */
public interface GroupSelectMemberView {
    void initTabs(List<String> titles, TabPagerCreator.TabPagerCreatorItem creator);
}
