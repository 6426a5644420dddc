package unnamed;

import com.chinamobile.qt.entity.MeetingContactInfoEntity;

/**
 * Single-method callback, so it can be passed as a lambda.
 */
public interface MeetingContactListener {
    /**
     * 通讯录选择监听
     * @param contactInfo 当前点击的项的数据
     * @param isMarked 当前选择的标记状态
     */
    void onContactSelected(MeetingContactInfoEntity contactInfo, boolean isMarked);
}
