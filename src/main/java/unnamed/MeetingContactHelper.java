/*
 * Turns flat department and user rows into a linked tree of MeetingContactInfoEntity nodes for a
 * contact picker. buildContacts is the entry point. If both given lists are empty, it first walks
 * the remote address book depth first through readDepartments and readMembers, preferring answers
 * already in CacheManager, and writes the tables only after the whole walk succeeds. It then
 * indexes departments by id, hangs each department and user under its parent and fixes every
 * department's user count bottom-up. When filling, the calling thread waits for every request in
 * turn.
 */
package unnamed;

import android.content.Context;

import com.chinamobile.qt.db.MeetingDepartmentDBUtil;
import com.chinamobile.qt.db.MeetingUserDBUtil;
import com.chinamobile.qt.entity.MeetingContactInfoEntity;
import com.chinamobile.qt.entity.MeetingDepartment;
import com.chinamobile.qt.entity.MeetingUser;
import com.chinamobile.qt.myapplication.MyApplication;
import com.http.DataManager;
import com.http.request.DepartmentRequest;
import com.http.request.MemberInfoRequest;
import com.http.response.DepartmentResponse;
import com.http.response.MemberInfoResponse;
import com.http.response.UserInfoResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * The contact tree of MeetingContactListActivity, built from the local tables MEETING_DEPARTMENT
 * and MEETING_USER. While both tables are empty, buildContacts first fills them from the address
 * book of the user's company: the department levels and their members as the address book shows
 * them (AddressListFragment's cached answers, else the same requests), walked from the company
 * root "0". Members have no id of their own in the address book, so their mobile number (else
 * their name) serves as the user id.
 */
public class MeetingContactHelper {

    /**
     * Tag for this class's Logger messages.
     */
    private static final String TAG = "MeetingContactHelper";
    /** Department id of the company root in the address book. */
    private static final String ROOT_ID = "0";

    /**
     * Private constructor: the class holds only static helpers.
     */
    private MeetingContactHelper() {
    }

    /**
     * The top level of the tree: departments under the root (or whose superior is not stored)
     * and users whose department is not stored. Every department node holds its sub-departments,
     * then its users, as children; its user count covers the whole subtree.
     */
    public static List<MeetingContactInfoEntity> buildContacts(List<MeetingDepartment> departments,
                                                               List<MeetingUser> users) {
        // The fill runs only when both lists are empty or null; a single non-empty table is used
        // as it stands.
        if (isEmpty(departments) && isEmpty(users)) {
            List<MeetingDepartment> filledDepartments = new ArrayList<>();
            List<MeetingUser> filledUsers = new ArrayList<>();
            // On failure the given lists are kept, so an empty tree comes back rather than a
            // partial one.
            if (fillFromAddressBook(filledDepartments, filledUsers)) {
                departments = filledDepartments;
                users = filledUsers;
            }
        }

        // LinkedHashMap keeps the rows' order, so siblings appear in listed order; a repeated id
        // keeps its first slot but holds the last row's node.
        Map<String, MeetingContactInfoEntity> departmentNodes = new LinkedHashMap<>();
        if (departments != null) {
            for (MeetingDepartment department : departments) {
                MeetingContactInfoEntity node = new MeetingContactInfoEntity();
                node.setDepartId(department.getDepartmentId());
                node.setDepartName(department.getDepartmentName());
                node.setDepartSuperiorDepartmentId(department.getSuperiorDepartmentId());
                // A null status or user count becomes 0.
                node.setDepartStatus(department.getStatus() == null ? 0 : department.getStatus());
                node.setDepartUserNum(department.getUserNum() == null ? 0 : department.getUserNum());
                departmentNodes.put(department.getDepartmentId(), node);
            }
        }

        List<MeetingContactInfoEntity> topLevel = new ArrayList<>();
        for (MeetingContactInfoEntity node : departmentNodes.values()) {
            // A null superior id finds no parent node; the address-book fill never stores root "0"
            // itself, so the root's direct departments land at the top level.
            MeetingContactInfoEntity parent = departmentNodes.get(node.getDepartSuperiorDepartmentId());
            // Without this check, a department naming itself as superior would become its own
            // child.
            if (parent == null || parent == node) {
                topLevel.add(node);
            } else {
                // The map is complete before linking starts, so a sub-department listed before its
                // parent still ends up under it.
                node.setParentEntity(parent);
                parent.getChildren().add(node);
            }
        }

        if (users != null) {
            for (MeetingUser user : users) {
                MeetingContactInfoEntity node = new MeetingContactInfoEntity();
                node.setUserId(user.getUserId());
                node.setUserName(user.getUserName());
                node.setUserMobile(user.getMobile());
                node.setUserHeadPath(user.getHeadPath());
                node.setUserAuthority(user.getAuthority());
                node.setUserStatus(user.getStatus() == null ? 0 : user.getStatus());
                node.setUserBelongCompanyId(user.getBelongCompanyId());
                node.setUserBelongDepartmentId(user.getBelongDepartmentId());
                // Users are linked after all departments, so within a department node the
                // sub-departments come before the users.
                MeetingContactInfoEntity parent = departmentNodes.get(user.getBelongDepartmentId());
                if (parent == null) {
                    topLevel.add(node);
                } else {
                    node.setParentEntity(parent);
                    parent.getChildren().add(node);
                }
            }
        }

        // Stored counts may be missing (0); the tree itself tells how many users each holds.
        for (MeetingContactInfoEntity node : topLevel) {
            countUsers(node);
        }
        return topLevel;
    }

    /** The children of a department (sub-departments, then users); the department is expanded. */
    public static List<MeetingContactInfoEntity> buildChildContacts(MeetingContactInfoEntity parent) {
        // The returned list is a new ArrayList, so changing it leaves the node's own children as
        // they are.
        parent.setExpand(true);
        return new ArrayList<>(parent.getChildren());
    }

    /** Records a tick or untick of a contact, so that its row shows it when bound again. */
    public static void setSelected(MeetingContactInfoEntity contact, boolean selected) {
        // Only this node's flag changes; its parent and children are not ticked along with it.
        contact.setItemChecked(selected);
    }

    /** Users in the subtree of a node; sets it as the department's user count. */
    private static int countUsers(MeetingContactInfoEntity node) {
        if (node.isUser()) {
            // Each user node counts as one.
            return 1;
        }
        int count = 0;
        for (MeetingContactInfoEntity child : node.getChildren()) {
            count += countUsers(child);
        }
        // The larger of counted and stored wins. E.g. a department stored with 12 whose tree holds
        // 5 users keeps 12, while one stored with 0 that holds 5 gets 5; the parent then adds this
        // value, not the raw count.
        node.setDepartUserNum(Math.max(count, node.getDepartUserNum()));
        return node.getDepartUserNum();
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Reads the whole address book of the signed-in user's company into the lists and stores them
     * in the tables. Nothing is stored unless every level was read.
     */
    private static boolean fillFromAddressBook(List<MeetingDepartment> departments, List<MeetingUser> users) {
        // The application instance supplies the context for the cache and the databases; until it
        // is set, nothing can be read.
        Context context = MyApplication.instance;
        if (context == null) {
            return false;
        }
        // The signed-in user's info is cached under "userInfo"; without it the company id is
        // unknown and no request can be made.
        Object cached = CacheManager.getInstance(context).getObject("userInfo");
        if (!(cached instanceof UserInfoResponse) || ((UserInfoResponse) cached).getContent() == null) {
            Logger.error(TAG, "用户信息为空");
            return false;
        }
        String companyId = ((UserInfoResponse) cached).getContent().getCompanyId();
        // readDepartments reports any failed level by throwing, so one catch covers the whole
        // walk.
        try {
            readDepartments(context, companyId, ROOT_ID, departments, users);
        } catch (RuntimeException e) {
            Logger.error(TAG, "读取通讯录失败: " + e);
            // Partial results are dropped, so the tables get either everything or nothing.
            departments.clear();
            users.clear();
            return false;
        }
        new MeetingDepartmentDBUtil(context).insertListMeetingDepartment(departments);
        new MeetingUserDBUtil(context).insertListMeetingUser(users);
        return true;
    }

    /** Adds the departments under parentId (and, for leaves, their members), depth first. */
    private static void readDepartments(Context context, String companyId, String parentId,
                                        List<MeetingDepartment> departments, List<MeetingUser> users) {
        DepartmentResponse response = department(context, companyId, parentId);
        if (response == null || response.getContent() == null) {
            throw new IllegalStateException("部门 " + parentId + " 读取失败");
        }
        for (DepartmentResponse.ContentBean bean : response.getContent()) {
            // Each department is added before its children are read, so it precedes its
            // sub-departments in the list; a leaf's user count is set once its members are in.
            MeetingDepartment department = new MeetingDepartment(null, bean.getNodeId(), bean.getText(),
                    parentId, 1, 0);
            departments.add(department);
            if (bean.isIsLeaf()) {
                // The count is the number of users this leaf added: e.g. 40 users before and 47
                // after gives 7.
                int before = users.size();
                readMembers(context, companyId, bean.getNodeId(), users);
                department.setUserNum(users.size() - before);
            } else {
                // A non-leaf level triggers one more request and recursion, depth first.
                readDepartments(context, companyId, bean.getNodeId(), departments, users);
            }
        }
    }

    private static void readMembers(Context context, String companyId, String departId,
                                    List<MeetingUser> users) {
        MemberInfoResponse response = members(context, companyId, departId);
        // A failed answer aborts the whole walk through the exception.
        if (response == null || response.getContent() == null) {
            throw new IllegalStateException("部门 " + departId + " 成员读取失败");
        }
        // A successful answer with no data is an empty department, not a failure.
        if (response.getContent().getData() == null) {
            return;
        }
        for (MemberInfoResponse.ContentBean.DataBean bean : response.getContent().getData()) {
            String mobile = bean.getMobileNumber();
            // The mobile number is used if it is non-empty, else the name; two members with the
            // same name and no number get the same id.
            String userId = mobile != null && !mobile.isEmpty() ? mobile : bean.getUserName();
            // Each member is stored with the signed-in company and the leaf department it was read
            // under.
            users.add(new MeetingUser(null, userId, bean.getUserName(), mobile, bean.getAvatar(),
                    bean.getUserType(), 1, companyId, departId));
        }
    }

    /**
     * One address-book level: the answer AddressListFragment cached under its id (it caches only
     * successful ones), else fetched; null for an unsuccessful answer.
     */
    private static DepartmentResponse department(Context context, String companyId, String departId) {
        Object cached = CacheManager.getInstance(context).getObject(departId);
        // Anything else cached under that key falls through to a request.
        if (cached instanceof DepartmentResponse) {
            return (DepartmentResponse) cached;
        }
        DepartmentRequest request = new DepartmentRequest();
        request.setCompanyId(companyId);
        request.setDepartmentId(departId);
        // Fetched on an I/O thread; the caller waits for the answer.
        DepartmentResponse response = DataManager.getInstance().getDepart(request)
                .subscribeOn(Schedulers.io()).toBlocking().first();
        // An error or empty stream makes toBlocking().first() throw a RuntimeException, which the
        // fill's catch turns into failure; isSucc false gives null, which readDepartments also
        // treats as failure.
        return response.isSucc() ? response : null;
    }

    /** Members of a leaf department: AddressListFragment's cached answer (id + "user"), else fetched. */
    private static MemberInfoResponse members(Context context, String companyId, String departId) {
        // The key is the id plus "user", which keeps the member answer apart from the level's own
        // entry.
        Object cached = CacheManager.getInstance(context).getObject(departId + "user");
        if (cached instanceof MemberInfoResponse) {
            return (MemberInfoResponse) cached;
        }
        MemberInfoRequest request = new MemberInfoRequest();
        request.setCompanyId(companyId);
        request.setDepartmentId(departId);
        MemberInfoResponse response = DataManager.getInstance().getMemberInfo(request)
                .subscribeOn(Schedulers.io()).toBlocking().first();
        // Same rules as for a level: a stream error throws, and an unsuccessful answer gives null.
        return response.isSucc() ? response : null;
    }
}
