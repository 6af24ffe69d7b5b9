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

import ec.i_2;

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
    i_2<LoginData> login(@Field("username") String username,
                          @Field("password") String password
        );

    // 取消注册
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/unregister")
    i_2<User> unregister();


    // 教师加载班级列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/list")
    i_2<ClazzListResponseData> getClazzList();

    // 教师加载班级课程列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/lesson/load")
    i_2<LessonResponseData> getClazzLessonList(@Query("clazzId") String clazzId);

    // 教师加载分组数据
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("ajax/app/teacher/clazz/group/load")
    i_2<GroupListResponseData> getClazzGroupList(@Query("clazzId") String clazzId);

    // 删除分组
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/group/delete")
    i_2<ClazzGroupResponseData> deleteClazzGroup(@Query("clazzId") String clazzId, @Query("groupId") String groupId);

    // 加载学生列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/student/load")
    i_2<StudentResponseData> getClazzStudentList(@Query("clazzId") String clazzId);


    // 打开班级
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/clazz/open")
    i_2<ClazzResponseData> openClazz(@Query("clazzId") String clazzId);


    // 家长加载学生列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/children")
    i_2<List<User>> getChildren();

    // 加载点评列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/teacher/guidance/load")
    i_2<PageData<PracticeItem>> getGuidanceData(@Query("clazzId") String clazzId, @Query("studentId") String studentId, @Query("filter") String filter);

    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/teacher/student/load")
    i_2<List<ClazzItem>> getStudentList();

    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/course/load")
    i_2<ClazzListResponseData> getCourseList();

    // 轮播图
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/teacher/carousel/load")
    i_2<List<BannerItem>> getBannerList();

    // 老师保存guidance
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/guidance/append")
    i_2<PracticeItem> appendGuidance(@FieldMap Map<String, Object> parameters);

    // 学生删除作品
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/family/practice/delete")
    i_2<PracticeItem> deletePractice(@Field("practiceId") String practiceId);

    // 教师删除例题
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/example/delete")
    i_2<PracticeItem> deleteExample(@Field("practiceId") String practiceId);

    // 家长拉我的练习
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/ajax/app/family/practice/load")
    i_2<PracticeResponseData> loadPractices(@Query("pageIndex") int pageIndex,@Query("childId") String childId,@Query("filter") String filter);

    // 家长拉表现优秀的练习
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/practice/excellent/load")
    i_2<PracticeResponseData> loadExcellentPractices(@Query("pageIndex") int pageIndex, @Query("childId") String childId);

    // 打开演示课程列表
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/demo/load")
    i_2<List<DemoItem>> getDemoList(@Query("maxRows") int maxRows, @Query("childId") String childId);

    // 学生拉最近课程
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/lesson/recent/android")
    i_2<List<RecentLesson>> getStudentRecentList();

    // 老师拉最近课程
    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/teacher/lesson/recent/android")
    i_2<List<RecentLesson>> getTeacherRecentCourseList();

    @Headers("Cache-Control: no-cache, max-age=3600")
    @GET("/api/family/child/count/small")
    i_2<List<CountItem>> loadStudentCount(@Query("childId") String childId);



    // 学生上传练习
    @Headers("Cache-Control: no-cache, max-age=3600")
    @Multipart
    @POST("/ajax/app/family/practice/upload")
    i_2<PracticeItem> uploadPractice(@Part List<MultipartBody.Part> parts);

    //播放开始接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/play/start")
    i_2<LogDetailResponseData> playStart(@FieldMap Map<String, Object> parameters);

    //播放暂停/结束接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/play/stop")
    i_2<LogDetailResponseData> playStop(@FieldMap Map<String, Object> parameters);

    //讲解启动接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/lecture/start")
    i_2<LessonLogResponseData> lectureStart(@FieldMap Map<String, Object> parameters);

    //讲解更新接口
    @Headers("Cache-Control: no-cache, max-age=3600")
    @FormUrlEncoded
    @POST("/ajax/app/teacher/lesson/lecture/close")
    i_2<LessonLogResponseData> lectureUpdate(@FieldMap Map<String, Object> parameters);
}
