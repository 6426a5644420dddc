/*
 * Turns study task list and detail responses into display entities. For each task it builds label
 * strings for the time range, expected duration and progress. The progress helper also writes a
 * numeric progress onto the entity as a side effect. Durations are read as milliseconds and shown
 * as zero-padded hours and minutes.
 */
package unnamed;

import android.text.TextUtils;

import com.chinamobile.qt.entity.StudyTaskDetailEntity;
import com.chinamobile.qt.entity.StudyTaskEntity;
import com.http.response.StudyTaskDetailResponse;
import com.http.response.StudyTaskResponse;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StudyTaskConverter {

    public List<StudyTaskEntity> convertTasks(StudyTaskResponse response) {
        List<StudyTaskEntity> result = new ArrayList<>();
        // Expects content and its data list to be present; an empty list gives an empty result.
        List<StudyTaskResponse.ContentBean.DataBean> tasks = response.getContent().getData();

        for (StudyTaskResponse.ContentBean.DataBean taskResponse : tasks) {
            StudyTaskEntity task = new StudyTaskEntity();
            task.setStudyTaskId(taskResponse.getStudyTaskId());
            task.setTitle(taskResponse.getStudyTaskName());
            task.setOrg(taskResponse.getOrgName());
            task.setTime(buildTimeRange(taskResponse.getStudyStartTime(), taskResponse.getStudyEndTime()));
            task.setExpectTime(buildExpectTime(taskResponse.getStudyDuration()));
            // The entity itself is passed in so the helper can set progressF alongside the
            // progress text.
            task.setProgress(buildProgress(taskResponse.getStudyDuration(), taskResponse.getLearnTime(), task));
            result.add(task);
        }

        return result;
    }

    public List<StudyTaskDetailEntity> convertDetails(StudyTaskDetailResponse response) {
        List<StudyTaskDetailEntity> result = new ArrayList<>();

        // Each ContentBean maps to one detail entity, in the same order.
        List<StudyTaskDetailResponse.ContentBean> contentBeanList = response.getContent();

        for (StudyTaskDetailResponse.ContentBean contentBean : contentBeanList) {
            StudyTaskDetailEntity detail = new StudyTaskDetailEntity();
            detail.setCourseId(contentBean.getId());
            detail.setImgUrl(contentBean.getCoverPicture());
            detail.setTitle(contentBean.getCourseName());
            detail.setDesc(contentBean.getCourseDesc());
            result.add(detail);
        }

        return result;
    }

    private String buildProgress(String studyDuration, String learnTime, StudyTaskEntity taskEntity) {
        // This default of 0% is returned when either value is empty. In that case progressF is
        // never set.
        String progress = "学习进度0%";

        if (!TextUtils.isEmpty(studyDuration) && !TextUtils.isEmpty(learnTime)) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            // FLOOR with no fraction digits truncates: 450 of 1000 gives 45, and 999 of 1000 gives
            // 99 rather than 100.
            numberFormat.setRoundingMode(RoundingMode.FLOOR);
            numberFormat.setMaximumFractionDigits(0);
            float studyDurationF = Float.valueOf(studyDuration);
            float learnTimeF = Float.valueOf(learnTime);
            // A zero duration leaves the text at 0% and sets progressF to 0 without dividing.
            if (studyDurationF == 0) {
                taskEntity.setProgressF(0f);
            } else {
                // The result is not capped: a learn time twice the duration gives 200.
                String result = numberFormat.format(learnTimeF / studyDurationF * 100);
                progress = "学习进度" + result + "%";
                taskEntity.setProgressF(Float.valueOf(result));
            }
        }

        return progress;
    }

    private String buildExpectTime(String studyDuration) {
        if (!TextUtils.isEmpty(studyDuration)) {
            return "预计时长：" + formatDuration(studyDuration);
        }
        return "预计时长：";
    }

    private String formatDuration(String studyDuration) {
        String expectTime = " 小时 分钟";

        if (!TextUtils.isEmpty(studyDuration)) {
            // A non-numeric duration makes Long.valueOf throw NumberFormatException.
            long durationMillis = Long.valueOf(studyDuration);
            // Example: 5,400,000 ms gives day 0, hour 1 and min 30, shown as 01小时30分钟.
            long day = durationMillis / (24 * 3600 * 1000);
            long hour = durationMillis / (3600 * 1000) - day * 24;
            long min = ((durationMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long seconds = (durationMillis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            // Days fold back into hours. For example, 90,000,000 ms gives day 1 and hour 1, which
            // becomes 25 hours and 0 minutes. Leftover seconds are dropped.
            hour = hour + day * 24;
            min = min + seconds / 60;
            String hourString = hour + "";
            // Pads to two digits; three-digit hours print in full.
            if (hour < 10) {
                hourString = "0" + hour;
            }

            String minString = min + "";
            if (min < 10) {
                minString = "0" + min;
            }
            expectTime = hourString + "小时" + minString + "分钟";
        }

        return expectTime;
    }

    private String buildTimeRange(String studyStartTime, String studyEndTime) {
        String result = "时间       至       ";
        // Both ends must be present; otherwise the space-padded placeholder keeps the label and
        // separator with blank dates.
        if (!TextUtils.isEmpty(studyStartTime) && !TextUtils.isEmpty(studyEndTime)) {
            result = "时间" + studyStartTime + "至" + studyEndTime;
        }
        return result;
    }

}
