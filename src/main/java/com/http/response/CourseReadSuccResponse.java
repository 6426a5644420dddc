package com.http.response;

/**
 * Answer to marking a course item as read (content/read and content/taskread); callers only check
 * isSucc.
 */
public class CourseReadSuccResponse extends BaseResponse {
}
