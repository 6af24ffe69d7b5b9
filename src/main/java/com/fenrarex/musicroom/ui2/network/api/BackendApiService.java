/*
 * Declares the backend endpoints as a Retrofit interface, where each method is one HTTP request
 * and returns an RxJava Observable of the parsed body. Callers get the implementation from
 * RetrofitGenerator, which builds it through RetrofitUtils, so every call goes through the
 * interceptors, disk cache and Gson converter set up there. Form posts use @FormUrlEncoded with
 * @Field or @FieldMap, and the practice upload uses @Multipart with a list of prepared parts.
 * Every method sends the same fixed Cache-Control header.
 */
package com.fenrarex.musicroom.ui2.network.api;

import okhttp3.MultipartBody;

import com.fenrarex.musicroom.ui2.bean.BannerItem;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CountItem;
import com.fenrarex.musicroom.ui2.bean.DemoItem;
import com.fenrarex.musicroom.ui2.bean.LoginData;
import com.fenrarex.musicroom.ui2.bean.PageData;
import com.fenrarex.musicroom.ui2.bean.PracticeItem;
import com.fenrarex.musicroom.ui2.bean.RecentLesson;
import com.fenrarex.musicroom.ui2.bean.User;
import com.fenrarex.musicroom.ui2.network.converter.ClazzGroupResponseData;
import com.fenrarex.musicroom.ui2.network.converter.ClazzListResponseData;
import com.fenrarex.musicroom.ui2.network.converter.ClazzResponseData;
import com.fenrarex.musicroom.ui2.network.converter.GroupListResponseData;
import com.fenrarex.musicroom.ui2.network.converter.LessonLogResponseData;
import com.fenrarex.musicroom.ui2.network.converter.LessonResponseData;
import com.fenrarex.musicroom.ui2.network.converter.LogDetailResponseData;
import com.fenrarex.musicroom.ui2.network.converter.PracticeResponseData;
import com.fenrarex.musicroom.ui2.network.converter.StudentResponseData;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

public interface BackendApiService {

    // 登录
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/login")
    Observable<LoginData> login(@Field("username") String username,
                          @Field("password") String password
        );

    // 取消注册
    @Headers("Cache-Control: no-cache, max-age=3600")
    @POST("/ajax/app/unregister")
    Observable<User> unregister();


    // 教师加载班级列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/list")
    Observable<ClazzListResponseData> getClazzList();

    // 教师加载班级课程列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/lesson/load")
    Observable<LessonResponseData> getClazzLessonList(@Query("clazzId") String clazzId);

    // 教师加载分组数据
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("ajax/app/teacher/clazz/group/load")
    Observable<GroupListResponseData> getClazzGroupList(@Query("clazzId") String clazzId);

    // 删除分组
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/group/delete")
    Observable<ClazzGroupResponseData> deleteClazzGroup(@Query("clazzId") String clazzId, @Query("groupId") String groupId);

    // 加载学生列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/student/load")
    Observable<StudentResponseData> getClazzStudentList(@Query("clazzId") String clazzId);


    // 打开班级
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/open")
    Observable<ClazzResponseData> openClazz(@Query("clazzId") String clazzId);


    // 家长加载学生列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/children")
    Observable<List<User>> getChildren();

    // 加载点评列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/teacher/guidance/load")
    Observable<PageData<PracticeItem>> getGuidanceData(@Query("clazzId") String clazzId, @Query("studentId") String studentId, @Query("filter") String filter);

    /**
     * Sends a GET with no query parameters and parses the JSON array body into a list of
     * ClazzItem.
     */
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/teacher/student/load")
    Observable<List<ClazzItem>> getStudentList();

    /**
     * Uses the same response type as getClazzList, so the course list and the class list are
     * parsed the same way.
     */
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/course/load")
    Observable<ClazzListResponseData> getCourseList();

    // 轮播图
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/carousel/load")
    Observable<List<BannerItem>> getBannerList();

    // 老师保存guidance
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/guidance/append")
    Observable<PracticeItem> appendGuidance(@FieldMap Map<String, Object> parameters);

    // 学生删除作品
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/family/practice/delete")
    Observable<PracticeItem> deletePractice(@Field("practiceId") String practiceId);

    // 教师删除例题
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/example/delete")
    Observable<PracticeItem> deleteExample(@Field("practiceId") String practiceId);

    // 家长拉我的练习
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/family/practice/load")
    Observable<PracticeResponseData> loadPractices(@Query("pageIndex") int pageIndex,@Query("childId") String childId,@Query("filter") String filter);

    // 家长拉表现优秀的练习
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/practice/excellent/load")
    Observable<PracticeResponseData> loadExcellentPractices(@Query("pageIndex") int pageIndex, @Query("childId") String childId);

    // 打开演示课程列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/demo/load")
    Observable<List<DemoItem>> getDemoList(@Query("maxRows") int maxRows, @Query("childId") String childId);

    // 学生拉最近课程
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/lesson/recent/android")
    Observable<List<RecentLesson>> getStudentRecentList();

    // 老师拉最近课程
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/teacher/lesson/recent/android")
    Observable<List<RecentLesson>> getTeacherRecentCourseList();

    /**
     * The childId goes in the query string. If it is null, Retrofit drops the parameter and sends
     * the request with no child filter.
     */
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/child/count/small")
    Observable<List<CountItem>> loadStudentCount(@Query("childId") String childId);



    // 学生上传练习
    @Headers("Cache-Control: no-cache, max-age=3600")
    @Multipart
    @POST("/ajax/app/family/practice/upload")
    Observable<PracticeItem> uploadPractice(@Part List<MultipartBody.Part> parts);

    //播放开始接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/play/start")
    Observable<LogDetailResponseData> playStart(@FieldMap Map<String, Object> parameters);

    //播放暂停/结束接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/play/stop")
    Observable<LogDetailResponseData> playStop(@FieldMap Map<String, Object> parameters);

    //讲解启动接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/lecture/start")
    Observable<LessonLogResponseData> lectureStart(@FieldMap Map<String, Object> parameters);

    //讲解更新接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/lecture/close")
    Observable<LessonLogResponseData> lectureUpdate(@FieldMap Map<String, Object> parameters);
}
