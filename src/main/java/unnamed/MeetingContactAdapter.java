/*
 * Shows an organisation tree flattened into department rows and user rows, each indented by its
 * level. Tapping a user row first tells the listener the state the row is about to take, then
 * flips the checkbox. It also updates a local list of picked users and posts an EventBus event
 * when that list is non-empty after a check or empty after an uncheck. Department rows show the
 * department name and an arrow that reflects whether the entry has children and whether it is
 * expanded. Callers read the picked users through getSelectedUsers.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.qt.entity.MeetingContactInfoEntity;
import com.chinamobile.qt.entity.SelectYsxUser;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.widget.CycleTextView;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class MeetingContactAdapter extends BaseRecyclerAdapter<MeetingContactInfoEntity> {

    private Context context;
    /**
     * Left padding in pixels for each level below the top: level 1 gets 0 and level 3 gets 60.
     */
    private static final int INDENT_PER_LEVEL = 30;
    /**
     * A user is added here on check unless MyApplication's application-wide selection already
     * contains an equal user, and is removed here on uncheck.
     */
    private ArrayList<SelectYsxUser> selectedUsers;
    private MeetingContactListener listener;

    public MeetingContactAdapter(Context context, MeetingContactListener listener) {
        super(context);
        this.context = context;
        selectedUsers = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_meeting_contact, parent, false);
        return new MeetingContactHolder(v);
    }

    class MeetingContactHolder extends BaseViewHolder<MeetingContactInfoEntity> {
        private RelativeLayout userRow;
        private RelativeLayout departRow;
        private CycleTextView avatarText;
        private TextView userNameText;
        private CheckBox checkBox;
        private TextView departNameText;
        private ImageView arrowIcon;

        public MeetingContactHolder(View itemView) {
            super(itemView);
            userRow = itemView.findViewById(R.id.row_user);
            departRow = itemView.findViewById(R.id.row_department);
            avatarText = itemView.findViewById(R.id.txt_avatar);
            userNameText = itemView.findViewById(R.id.txt_user_name);
            checkBox = itemView.findViewById(R.id.cb_check_box);
            // The checkbox ignores its own taps, so only the row's click listener changes its
            // state.
            checkBox.setClickable(false);
            departNameText = itemView.findViewById(R.id.txt_department_name);
            arrowIcon = itemView.findViewById(R.id.img_arrow);
        }

        @Override
        public void setData(MeetingContactInfoEntity entity) {
            if (entity.isUser()) {
                SelectYsxUser user = new SelectYsxUser();
                // Set on every bind, so that a row bound again still finds its user to take out.
                user.setUserName(entity.getUserName());
                user.setUserId(entity.getUserId());
                user.setUserMobile(entity.getUserMobile());
                userRow.setVisibility(View.VISIBLE);
                userRow.setPadding((entity.getLevel() - 1) * INDENT_PER_LEVEL, 0, 0, 0);
                departRow.setVisibility(View.GONE);
                userNameText.setText(entity.getUserName());
                // The avatar shows the last two characters of the name, for example "abcd" becomes
                // "cd"; names of two characters or fewer are shown whole.
                avatarText.setInnerText(entity.getUserName().length() > 2 ? entity.getUserName().substring(entity.getUserName().length() - 2, entity.getUserName().length()) : entity.getUserName());
                userRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is called before the box changes, with the state the box is
                        // about to take: an unchecked box reports true.
                        listener.onContactSelected(entity, !checkBox.isChecked());
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                            // A user who is already in the application-wide selection is not added
                            // locally, but the box is still checked.
                            if (!MyApplication.getSelectedUsers().contains(user)) {
                                selectedUsers.add(user);
                            }
                            // The show event fires on every check while the local list is
                            // non-empty, not only on the first addition.
                            if (selectedUsers.size() > 0) {
                                EventBus.getDefault().post(new TXNativeEvent("显示确定按钮"));
                            }
                        } else {
                            checkBox.setChecked(false);
                            if (selectedUsers.contains(user)) {
                                selectedUsers.remove(user);
                            }
                            // The hide event fires only once the last locally picked user has been
                            // removed.
                            if (selectedUsers.size() == 0) {
                                EventBus.getDefault().post(new TXNativeEvent("隐藏确定按钮"));
                            }
                        }
                    }
                });
                // Each bind resets the box from the entity's own flag, so a recycled holder does
                // not keep the previous row's tick.
                checkBox.setChecked(entity.isItemChecked());
            } else {
                if (entity.getChildren().isEmpty()) {
                    // INVISIBLE rather than GONE keeps the arrow's space, so department names stay
                    // aligned whether or not there are children.
                    arrowIcon.setVisibility(View.INVISIBLE);
                } else {
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                if (entity.isExpand()) {
                    arrowIcon.setBackground(context.getResources().getDrawable(R.drawable.arrow_up));
                } else {
                    arrowIcon.setBackground(context.getResources().getDrawable(R.drawable.arrow_down));
                }
                userRow.setVisibility(View.GONE);
                departRow.setVisibility(View.VISIBLE);
                departRow.setPadding((entity.getLevel() - 1) * INDENT_PER_LEVEL, 0, 0, 0);
                departNameText.setText(entity.getDepartName());
            }
        }
    }

    /**
     * Returns the live list, so later checks and unchecks show up in what the caller holds.
     */
    public ArrayList<SelectYsxUser> getSelectedUsers() {
        return selectedUsers;
    }
}
