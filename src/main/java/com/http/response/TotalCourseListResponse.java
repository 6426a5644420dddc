package com.http.response;

/**
 * Course catalogue of a channel (management-service catalogue/list/{companyId}). Nothing reads
 * its payload, so only the envelope is kept.
 */
public class TotalCourseListResponse extends BaseResponse {
}
