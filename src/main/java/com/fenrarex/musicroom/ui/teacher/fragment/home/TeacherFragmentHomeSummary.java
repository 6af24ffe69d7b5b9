/*
 * Builds a teacher's home summary screen: a top image banner, a calendar that marks the class days
 * around today, and stacked lists of class cards, course cards and recent practice submissions.
 * The host activity, reached as HomeDataAccess, owns the loaded data. The fragment either draws
 * from that data directly or asks the activity to load it and waits for a TeacherEventData on
 * EventBus. onCreateView must run first to bind the layout fields. After that, onViewCreated,
 * onActivityCreated and onResume fill in the banner, the calendar and the card lists. Each rebuild
 * clears the three card containers and inflates one row per item, tagged by its id.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.SmallCalendar;
import com.fenrarex.easybanner.EasyBanner;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.scrolling.InfiniteScrollLayoutManager;
import com.fenrarex.musicroom.scrolling.InfiniteScrollView;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherGuidanceActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.base.HomeDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.BannerData;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazzTime;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.ui.teacher.model.TeacherNotifyItem;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import notification.ItemClickListener;
import notification.NotificationAdapter;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TeacherFragmentHomeSummary extends Fragment implements View.OnClickListener
        , BGABanner.Adapter<ImageView, Integer>, BGABanner.Delegate<ImageView, Integer>
{
    private final static String TAG = TeacherFragmentHomeSummary.class.getSimpleName();
    private List<Integer> bannerImageList = new ArrayList<>();
    private List<String> bannerTipeList = new ArrayList<>();
    /**
     * Bound in onCreateView and configured in initializeBanner, so onCreateView has to run before
     * onViewCreated uses it.
     */
    private EasyBanner startBanner;

    /**
     * Root view inflated in onCreateView; relayout posts to it and onViewCreated passes it to
     * initializeBanner.
     */
    private View fragmentView;
    private LinearLayout clazzLayout;
    private LinearLayout courseLayout;
    private LinearLayout guidanceLayout;
    /**
     * Bound in onViewCreated; onClick reads and changes it when the current-day text is tapped.
     */
    private CalendarLayout calendarLayout;
    private TextView calendarToggleText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept as a field so the same listener stays attached to refreshLayout; a pull gesture ends in
     * fetchRefresh(true).
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public TeacherFragmentHomeSummary()
    {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        buildCalendar();
    }

    /**
     * Marks a 16-day window, from 7 days before today through 8 days after, with a scheme on each
     * date whose weekday matches a weekday the teacher's classes meet on, then hands the whole map
     * to the calendar view.
     */
    private void buildCalendar()
    {
        View rootView = getView();
        if ( rootView == null )
            return;
        CalendarView calendarView = (CalendarView) rootView.findViewById(R.id.teacher_calendarView);

        HashMap<String, SmallCalendar> map = new HashMap<>();
        // Starts from the calendar widget's own idea of today; its month is 1-based, hence the
        // minus one when copying it into java.util.Calendar.
        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();
        int curDay = calendarView.getCurDay();
        Calendar theCalendar = Calendar.getInstance();

        theCalendar.set( Calendar.YEAR, curYear );
        theCalendar.set( Calendar.MONTH, curMonth - 1 );
        theCalendar.set( Calendar.DAY_OF_MONTH, curDay );

        // Calendar.add rolls across month and year boundaries, so going back 7 days from the 3rd
        // lands on the 24th to 27th of the previous month, depending on its length.
        theCalendar.add(Calendar.DAY_OF_MONTH, -7);
        int firstDay = theCalendar.get(Calendar.DAY_OF_MONTH);
        // firstDay and lastDay only count iterations: the loop always runs 16 times, because the
        // dates come from theCalendar, which advances one day per pass. For example, if today is
        // the 10th, the window is the 3rd to the 18th.
        int lastDay = firstDay + 15;

        HomeDataAccess home = (HomeDataAccess) getActivity();
        List<Integer> weekdayNumbers = new ArrayList<Integer>();
        // Without a host activity the weekday list stays empty and no date gets marked, but the
        // empty map is still set.
        if ( home != null)
        {
            List<TeacherClazz> teacherClazzList = home.getTeacherDataRequest().getClazzList();
            for( TeacherClazz clazz : teacherClazzList ) {
                List<TeacherClazzTime> timeList = clazz.getTimeList();
                for( TeacherClazzTime time : timeList)
                {
                    // A time entry with no forenoon, afternoon or evening text does not count as a
                    // class day.
                    if ( TextUtils.isEmpty(time.getForenoon()) && TextUtils.isEmpty(time.getAfternoon())
                        && TextUtils.isEmpty(time.getEvening()) )
                        continue;
                    // The time type's ordinal is the weekday key; the contains check keeps each
                    // weekday once, however many classes share it.
                    int ordinal = time.getTimeType().ordinal();
                    if ( weekdayNumbers.contains( ordinal ) == false )
                        weekdayNumbers.add( ordinal );
                }
            }
        }

        for ( int i = firstDay; i <= lastDay; ++i ) {
            int year = theCalendar.get(Calendar.YEAR);
            int month = theCalendar.get(Calendar.MONTH) + 1;
            int day = theCalendar.get(Calendar.DAY_OF_MONTH);

            // Calendars DAY_OF_WEEK is from Sunday, adjust here
            int weekday = theCalendar.get(Calendar.DAY_OF_WEEK) - 2;
            // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 2 gives Monday=0
            // through Saturday=5 and Sunday=-1, which becomes 6. The time type ordinals must
            // follow this Monday-first order to line up.
            if ( weekday < 0 )
                weekday = 6;
            if ( weekdayNumbers.contains( weekday) == true ) {
                // Key and value are built for the same date with the same text but different
                // colours; the key is the key object's toString().
                map.put(getSchemeCalendar( year, month, day, 0xffbc13f0, "课").toString(),
                        getSchemeCalendar( year, month, day, 0xffe69138, "课"));
            }
            theCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Replaces the scheme map on every call, so a rebuild after a refresh drops marks for days
        // that no longer have classes.
        calendarView.setSchemeDate(map);
    }

    /**
     * Works on the startBanner field rather than the passed view, so it depends on onCreateView
     * having bound that field.
     */
    private void initializeBanner(View v)
    {
        bannerImageList.add(R.drawable.basic_mytips);
        bannerImageList.add(R.drawable.basic_xmas);
        bannerImageList.add(R.drawable.basic_notes_music);
        bannerImageList.add(R.drawable.basic_yuanyou70);

        bannerTipeList.add("第一个图片文案");
        bannerTipeList.add("第二个图片文案");
        bannerTipeList.add("第三个图片文案");
        bannerTipeList.add("第四个图片文案");

        /**
         * 设置 Banner 条目点击事件
         */
        startBanner.setOnItemClickListener( new EasyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(EasyBanner easyBanner, Object o, View view, int i) {
                // The banner position is 0-based, so the toast shows i + 1; tapping the first
                // image reports 1.
                Toast.makeText(getContext(), "点击了第" + (i + 1) + "图片", Toast.LENGTH_SHORT).show();
            }
        } );

        /**
         * 自定义条目加载图片接口实现，这里使用 Glide 加载图片资源
         */
        startBanner.bannerLoader = new EasyBanner.BannerLoader() {
            @Override
            public void loadBanner(EasyBanner easyBanner, Object o, View view, int i) {
                // Only BannerData items get an image; any other model leaves the view untouched.
                if ( o instanceof BannerData)
                {
                    // getBannerUrl holds a drawable resource id here, so it is cast to Integer and
                    // loaded by Glide as a resource. The same greeting drawable is used as
                    // placeholder and on error.
                    int resourceId = (Integer) ((BannerData)o).getBannerUrl();

                    Glide.with(getContext()).load(resourceId).placeholder(R.drawable.greetting1).error(R.drawable.greetting1).into((ImageView) view);
                }

            }
        };

        /**
         * 设置全新数据源
         */
        List<BannerData> mData = new ArrayList<>();
        // Each entry pairs a drawable id with its caption; these four items are what the banner
        // shows and what loadBanner receives as o.
        mData.add(new BannerData(R.drawable.greetting1, "第一个图片文案"));
        mData.add(new BannerData(R.drawable.greetting2, "第二个图片文案"));
        mData.add(new BannerData(R.drawable.greetting3, "第三个图片文案"));
        mData.add(new BannerData(R.drawable.greetting4, "第四个图片文案"));
        // Set after the click listener and loader are assigned, so every item is loaded through
        // the Glide loader above.
        startBanner.setBannerData(mData);

    }

    private void initializeNotification(View view)
    {
        // The first constructor argument is 0 or 1 across these entries, and the second is empty
        // text in each.
        ArrayList<TeacherNotifyItem> list = new ArrayList<TeacherNotifyItem>();
        list.add(new TeacherNotifyItem(0, "", "王敏提交了练习(新)"));
        list.add(new TeacherNotifyItem(0, "", "陈晓晓提问：请问老师为啥我指法总是不对呀？(新)"));
        list.add(new TeacherNotifyItem(0, "", "赵丹丹提交了练习(新)"));
        list.add(new TeacherNotifyItem(1, "", "扬琴中级班明天有课，您尚未备课"));
        list.add(new TeacherNotifyItem(0, "", "孙莉莉提交了练习"));
        list.add(new TeacherNotifyItem(0, "", "周婷婷提交了练习"));
        list.add(new TeacherNotifyItem(0, "", "吴雨桐提交了练习"));
        list.add(new TeacherNotifyItem(1, "", "上节课结束已有48小时，尚有2位同学练习尚未点评"));

        // The infinite scroll view repeats the list, which is why the click handler maps positions
        // back with a modulo.
        InfiniteScrollView infiniteScrollView = (InfiniteScrollView) view.findViewById(R.id.home_notification);
        NotificationAdapter infiniteScrollAdapter = new NotificationAdapter(getContext(), list);
        // InfiniteScrollLayoutManager is used as a LinearLayoutManager, so smooth-scrollbar and
        // the other LinearLayoutManager settings apply.
        LinearLayoutManager layoutManager = new InfiniteScrollLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);

        infiniteScrollView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        infiniteScrollView.setHasFixedSize(true);
        infiniteScrollView.setItemAnimator(new DefaultItemAnimator());

        infiniteScrollView.addOnItemTouchListener(new ItemClickListener(infiniteScrollView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int adapterPosition, int pos) {
                final int position = vh.getAdapterPosition();
                // Maps the repeating adapter position back to a list index; with 8 items, position
                // 19 gives 19 % 8 = 3.
                final int cyclePosition = position % list.size();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int adapterPosition, int pos) {
            }
        });

        infiniteScrollView.setAdapter(infiniteScrollAdapter);
        // Auto-scroll starts only after the adapter is attached.
        infiniteScrollView.startAutoScroll();

    }
    @Override
    public void onResume()
    {
        super.onResume();
        HomeDataAccess home = (HomeDataAccess) getActivity();
        if ( home == null )
            return;

        // If the activity already holds the summary, the fragment redraws from it. Otherwise
        // fetchRefresh(false) starts a load, and onMoonEvent redraws once it finishes.
        if ( home.teacherSummaryLoaded() )
        {
            buildDataViews();
            buildCalendar();
        }
        else
            fetchRefresh(false);
    }

    /**
     * Clears all three containers, then rebuilds them from the activity's current lists. Because
     * of the clear, the tag lookups in the build methods only find a row added earlier in the same
     * pass, so two items sharing an id end up in one row.
     */
    private void buildDataViews()
    {
        clazzLayout.removeAllViews();
        courseLayout.removeAllViews();
        guidanceLayout.removeAllViews();

        HomeDataAccess home = (HomeDataAccess) getActivity();
        // Returns with the containers already empty if there is no host or the class or course
        // list is missing.
        if ( home == null || home.getTeacherDataRequest().getClazzList() == null
                || home.getTeacherDataRequest().getCourseList() == null)
            return;

        List<TeacherClazz> clazzList = home.getTeacherDataRequest().getClazzList();
        List<TeacherCourse> courseList = home.getTeacherDataRequest().getCourseList();
        List<TeacherPractice> practiceList = home.getTeacherDataRequest().getPracticeList();

        for ( int i = 0; i < clazzList.size(); ++i )
        {
            TeacherClazz clazz = clazzList.get( i);
            buildClazzView( clazz );
        }

        for ( int i = 0; i < courseList.size(); ++i )
        {
            TeacherCourse course = courseList.get( i);
            // Courses flagged as class data are left out of the course list.
            if ( course.isClazzData() == false )
                buildCourseView( course );
        }

        // At most the first two practice submissions are shown.
        for ( int i = 0; i < practiceList.size() && i < 2; ++i )
        {
            TeacherPractice practice = practiceList.get( i);
            buildPracticeView( practice );
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Bound here, not in onCreateView; onClick relies on both fields being set by this point.
        calendarLayout = view.findViewById(R.id.teacher_calendarLayout);
        calendarToggleText = view.findViewById(R.id.teacher_tv_current_day);
        calendarToggleText.setOnClickListener(this);
        // Passes the root from onCreateView; initializeBanner reads startBanner instead.
        initializeBanner(fragmentView);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.teacher_tv_current_day) {
            // Calls d() on the calendar layout, sets its j field to 1 or 2 depending on the
            // result, then requests a layout pass.
            if (calendarLayout.d()) {
                calendarLayout.j = 1;
                calendarLayout.requestLayout();
            } else {
                calendarLayout.j = 2;
                calendarLayout.requestLayout();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_teacher_home_summary, container, false);
        startBanner = fragmentView.findViewById(R.id.teacher_start_easy_banner);

        refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.teacher_home_refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        // The pull distance is 200 dp converted to pixels; at density 3.0 that is 600 px.
        refreshLayout.setDistanceToTriggerSync(
                (int) (200 * getResources().getDisplayMetrics().density) );
        clazzLayout = (LinearLayout) fragmentView.findViewById(R.id.teacher_home_clazz);
        courseLayout = (LinearLayout) fragmentView.findViewById(R.id.teacher_home_course);
        guidanceLayout = (LinearLayout) fragmentView.findViewById(R.id.teacher_home_guidance);
        // A pull-to-refresh always forces a reload, unlike onResume, which loads only when nothing
        // is cached.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromServer();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        return fragmentView;
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters only if fetchRefresh registered earlier; EventBus.unregister on an object
        // that was never registered is avoided by the check.
        if ( org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this) )
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void refreshFromServer()
    {
        fetchRefresh(true);
    }

    private void relayout() {

        if (fragmentView != null) {
            // post defers buildDataViews until the view's message queue runs it, so it happens on
            // the UI thread after the current work.
            fragmentView.post(this::buildDataViews);
        }
    }

    /**
     * Registers for the completion event before starting the request, so a result posted right
     * after teacherLoadSummary is not missed. With refresh false, it does nothing if data is
     * already loaded. The isRegistered check matters because EventBus throws when an object
     * registers twice.
     */
    private void fetchRefresh( boolean refresh )
    {
        HomeDataAccess home = (HomeDataAccess) getActivity();
        if ( home == null )
            return;
        // A non-forced call never shows the spinner when data is cached; the spinner is cleared
        // later by onMoonEvent.
        if ( refresh == false && home.teacherSummaryLoaded() == true )
            return;
        // Listen for when the request is done

        if ( org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this) == false )
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // UI feedback to user
        refreshLayout.setRefreshing(true);
        // Enquiry the material, this will start a request
        home.teacherLoadSummary(refresh);
    }
// Banner implementation
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, Integer model, int position) {
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView model, Integer integer, int position) {

    }

    /**
     * @param year  year
     * @param month month
     * @param day   day
     * @param color schemeColor
     * @param text  schemeText
     * @return schemeCalendar
     */
    private SmallCalendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Builds a fresh calendar entry for one date, with month 1-based as buildCalendar passes
        // it.
        SmallCalendar calendar = new SmallCalendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    private void openClazzActivity(TeacherClazz clazz, View view )
    {
        // The receiving activity reads the class id and name under these keys, plus a fixed text
        // under "fragment".
        Intent openClazzIntent = new Intent(getContext(), TeacherClazzActivity.class);
        openClazzIntent.putExtra("clazzId", clazz.getClazzId());
        openClazzIntent.putExtra("clazzName", clazz.getClazzName() );
        openClazzIntent.putExtra("fragment", "小班" );
        startActivity(openClazzIntent);

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMoonEvent(TeacherEventData event)
    {
        // Delivered on the main thread, so it can touch views directly. Only a finished summary
        // load triggers a redraw of the cards and calendar and stops the refresh spinner; every
        // other event type is ignored.
        if (event.getType() == TeacherEventData.EventType.network_done &&
                event.getRequestType() == CONST.HttpRequestType.summary_load )
        {
            buildDataViews();
            buildCalendar();
            refreshLayout.setRefreshing( false );
        }
    }

    private void buildClazzView(TeacherClazz clazz)
    {
        // Rows are tagged with the class id, so a second class with the same id updates the
        // existing row instead of adding one.
        View subview = clazzLayout.findViewWithTag(clazz.getClazzId() );

        if ( subview == null) {
            subview = View.inflate(getContext(), R.layout.layout_teacher_home_clazz, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are set in raw pixels, not dp.
            params.topMargin = 5;
            params.bottomMargin = 5;
            params.leftMargin = 8;
            params.rightMargin = 8;
            subview.setTag( clazz.getClazzId() );
            clazzLayout.addView(subview, params);
        }

        ((TextView) subview.findViewById(R.id.teacher_clazz_name)).setText(clazz.getClazzName());
        ((TextView) subview.findViewById(R.id.teacher_clazz_address)).setText(clazz.getAddress() + ", " + clazz.getRoom());
        ((TextView) subview.findViewById(R.id.teacher_clazz_course)).setText( clazz.getCourseDesc() );
        ((TextView) subview.findViewById(R.id.teacher_clazz_student)).setText(getString( R.string.teacher_class_student, clazz.getStudent()));
        ((TextView) subview.findViewById(R.id.teacher_clazz_lesson_count)).setText(getString( R.string.teacher_class_lesson_count, clazz.getCountValue( CONST.CourseCountType.练习.toString()) ));
        ((TextView) subview.findViewById(R.id.teacher_clazz_guidance_count)).setText(getString(R.string.teacher_clazz_guidance_count, clazz.getCountValue( CONST.CourseCountType.指导.toString()) ));

        TextView joinView = (TextView) subview.findViewById(R.id.teacher_clazz_join);
        // The join button gets a click listener that does nothing.
        joinView.setOnClickListener(clickedView -> { });

        // TextView button
        TextView digestView = (TextView) subview.findViewById(R.id.teacher_clazz_digest);
        // The lambda captures this class, so tapping the digest opens the activity for the row it
        // was built for.
        digestView.setOnClickListener( clickedView -> openClazzActivity(clazz, clickedView) );

        TextView timeDetail = (TextView) subview.findViewById(R.id.teacher_clazz_time_text);
        FlexibleRichTextView detailHtml = (FlexibleRichTextView) subview.findViewById(R.id.clazz_time_detail_html);

        timeDetail.setText(clazz.getTimeDesc());
        timeDetail.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                int retraceIcon;
                // The row can outlive the fragment's attachment; without a context there is no
                // drawable to load, so the tap is ignored.
                if ( TeacherFragmentHomeSummary.this.getContext() == null )
                    return;
                // isShown is false when the panel or any ancestor is hidden, so the tap shows the
                // panel with a down icon, or hides it with a right icon.
                if ( detailHtml.isShown() )
                {
                    retraceIcon = R.drawable.icon_right_trace_spin;
                    detailHtml.setVisibility(View.GONE);
                }
                else {

                    retraceIcon = R.drawable.icon_down_trace;
                    detailHtml.setVisibility(View.VISIBLE);
                }
                Drawable traceDrawable = TeacherFragmentHomeSummary.this.getContext().getDrawable(retraceIcon);
                if ( traceDrawable != null )
                {
                    // setCompoundDrawables uses the drawable's bounds as given, so bounds must be
                    // set first or the icon draws at zero size.
                    traceDrawable.setBounds(0, 0, traceDrawable.getMinimumWidth(), traceDrawable.getMinimumHeight());
                    timeDetail.setCompoundDrawables( null, null, traceDrawable, null );
                }

            }
        } );

        // The rich-text panel gets its content at build time, whether or not it is currently
        // visible.
        detailHtml.setText( clazz.getTimeHtml());
    }

    private void buildCourseView(TeacherCourse course )
    {
        // Course rows are tagged with the course id, the same reuse scheme as class rows.
        View subview = courseLayout.findViewWithTag(course.getCourseId());

        if ( subview == null ) {
            subview = View.inflate(getContext(), R.layout.layout_teacher_home_course, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            params.bottomMargin = 10;
            subview.setTag(course.getCourseId());
            courseLayout.addView(subview, params);
        }

        ImageView thumb = (ImageView) subview.findViewById(R.id.teacher_home_course_thumb);

        // RoundedCorners takes its radius in pixels.
        RequestOptions roundOption = new RequestOptions().transform(new RoundedCorners(5));
        // Prefers the next lesson's capture path on the server; if that is empty, it falls back to
        // the course's image under the upload URL.
        String captureUrl = !TextUtils.isEmpty(course.getNextLessonCapture()) ?
                CONST.SERVER + course.getNextLessonCapture() : CONST.url_upload + course.getBeautyImage();

        if ( getContext() != null)
        {
            // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache, so each rebuild
            // fetches them again unless they are still in memory.
            com.bumptech.glide.RequestBuilder<Drawable> builder = Glide.with( getContext() ).load(captureUrl).centerCrop().apply( roundOption ).diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.into( thumb );
        }

        ((TextView) subview.findViewById(R.id.course_name)).setText(course.getCourseName());
        ((TextView) subview.findViewById(R.id.next_lesson_name)).setText(course.getNextLessonName());
        final TextView startButton = subview.findViewById(R.id.course_start_Lesson);
        final TextView guidanceButton =  subview.findViewById(R.id.course_lesson_guidance);
        // The buttons are enabled only when the next-lesson id is non-empty decimal text above
        // zero; "0" or empty disables both and dims them to half opacity.
        if ( !TextUtils.isEmpty( course.getNextLessonId() ) && Long.parseLong( course.getNextLessonId()) > 0 ) {
            // The lesson is looked up once, and both click handlers pass that same object with the
            // course.
            final TeacherLesson lesson = course.findLesson( course.getNextLessonId() );
            startButton.setOnClickListener(viewListener ->
            {
                Intent intent = new Intent(getContext(), TeacherLessonPrepareActivity.class);
                intent.putExtra("course", (Parcelable) course );
                intent.putExtra("lesson", (Parcelable) lesson );
                startActivity(intent);
            });
            guidanceButton.setOnClickListener(viewListener ->
            {
                Intent openLectureIntent = new Intent(getContext(), TeacherLessonLectureActivity.class);
                openLectureIntent.putExtra("course", (Parcelable) course );
                openLectureIntent.putExtra("lesson", (Parcelable) lesson );
                startActivity(openLectureIntent);
            });
        } else {
            // Rows are freshly inflated after buildDataViews clears the container, so a disabled
            // state does not carry over to a later rebuild.
            startButton.setEnabled( false );
            guidanceButton.setEnabled(false);
            startButton.setAlpha((float) 0.5);
            guidanceButton.setAlpha((float) 0.5);
        }

    }

    private void buildPracticeView(TeacherPractice practice) {

        // Practice rows are tagged with the practice id, following the same reuse scheme.
        View subview = guidanceLayout.findViewWithTag(practice.getPracticeId());
        if (subview == null) {
            subview = View.inflate(getContext(), R.layout.layout_teacher_home_guidance, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            params.bottomMargin = 10;
            subview.setTag(practice.getPracticeId());
            guidanceLayout.addView(subview, params);
        }

        ImageView thumb = (ImageView) subview.findViewById(R.id.teacher_home_guidance_thumb);

        RequestOptions roundOption = new RequestOptions().transform(new RoundedCorners(3));
        // The thumbnail always comes from the upload URL, with no fallback path.
        String captureUrl = CONST.url_upload + practice.getThumbUrl();

        if (getContext() != null) {
            com.bumptech.glide.RequestBuilder<Drawable> builder = Glide.with(getContext()).load(captureUrl).centerCrop().apply(roundOption).diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.into(thumb);
        }

        ((TextView) subview.findViewById(R.id.course_name)).setText(practice.getCourseName());
        // The submit time is shown in DateUtil's wording rather than as a raw value.
        TextView submitTime = (TextView) subview.findViewById(R.id.teacher_submit_time);
        submitTime.setText( DateUtil.timeSemantic(practice.getSubmitTime()));
        ((TextView) subview.findViewById(R.id.teacher_student_name)).setText(practice.getStudentName());
        ((TextView) subview.findViewById(R.id.teacher_feature_ok)).setVisibility(TextUtils.isEmpty(practice.getRecommendTime()) ? View.GONE : View.VISIBLE);

        // The whole student area is the click target; it opens the guidance screen for that
        // practice's student.
        LinearLayout studentPractice = (LinearLayout) subview.findViewById(R.id.teacher_guidance_student_practice);
        studentPractice.setOnClickListener(clickedView -> openStudentInfo(practice, clickedView));

    }

    private void openStudentInfo(TeacherPractice practice, View view )
    {
        // The student object is sent as a Parcelable extra under "student", so TeacherStudent must
        // be Parcelable for the cast to succeed.
        TeacherStudent student = practice.getStudentInfo();

        Intent openGuidanceIntent = new Intent(getContext(), TeacherGuidanceActivity.class);
        openGuidanceIntent.putExtra("student", (Parcelable) student);
        startActivity(openGuidanceIntent);
    }
}
