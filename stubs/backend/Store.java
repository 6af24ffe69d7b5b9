// Stand-in for the app's backend server, which can't be had here.
// The in-memory data: seeded from seed.json, changed by the app's writes. Entities are kept as Gson
// JsonObjects with id references; the *View methods build the JSON the app's parsers read (the union
// of the fields that the several copies of each parser use).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Map<Long, JsonObject> users = new LinkedHashMap<>(), schools = new LinkedHashMap<>(),
            campuses = new LinkedHashMap<>(), subjects = new LinkedHashMap<>(), courses = new LinkedHashMap<>(),
            editions = new LinkedHashMap<>(), lessons = new LinkedHashMap<>(), slides = new LinkedHashMap<>(),
            materials = new LinkedHashMap<>(), clazzes = new LinkedHashMap<>(), groups = new LinkedHashMap<>(),
            practices = new LinkedHashMap<>(), notices = new LinkedHashMap<>(), forums = new LinkedHashMap<>(),
            agreements = new LinkedHashMap<>(), lessonLogs = new LinkedHashMap<>(), learnLogs = new LinkedHashMap<>(),
            details = new LinkedHashMap<>(), signed = new LinkedHashMap<>(), calls = new LinkedHashMap<>(),
            demos = new LinkedHashMap<>(), banners = new LinkedHashMap<>();
    final List<JsonObject> exceptions = new ArrayList<>(), leaves = new ArrayList<>();
    final Map<String, String> lessonNotes = new HashMap<>(); // teacherId:lessonId:slideId -> note
    final Map<String, String> learnNotes = new HashMap<>();  // studentId:slideId -> note
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();    // telephone -> last code sent
    JsonObject appVersion = new JsonObject();
    final Media media;
    private final AtomicLong seq = new AtomicLong(1_000_000);

    Store(JsonObject seed, Media media) {
        this.media = media;
        collectMedia(seed);
        for (JsonObject s : list(seed, "schools")) {
            for (JsonObject c : list(s, "campuses")) {
                c.addProperty("schoolId", L(s, "companyId"));
                campuses.put(L(c, "campusId"), c);
            }
            s.remove("campuses");
            schools.put(L(s, "companyId"), s);
        }
        index(seed, "subjects", "subjectId", subjects);
        index(seed, "users", "userId", users);
        for (JsonObject c : list(seed, "courses")) {
            for (JsonObject m : list(c, "materials")) {
                m.addProperty("courseId", L(c, "courseId"));
                materials.put(L(m, "materialId"), m);
            }
            for (JsonObject e : list(c, "editions")) {
                e.addProperty("courseId", L(c, "courseId"));
                for (JsonObject l : list(e, "lessons")) {
                    l.addProperty("editionId", L(e, "editionId"));
                    l.addProperty("courseId", L(c, "courseId"));
                    for (JsonObject s : list(l, "slides")) {
                        s.addProperty("lessonId", L(l, "lessonId"));
                        slides.put(L(s, "slideId"), s);
                    }
                    l.remove("slides");
                    lessons.put(L(l, "lessonId"), l);
                }
                e.remove("lessons");
                editions.put(L(e, "editionId"), e);
            }
            c.remove("materials");
            c.remove("editions");
            courses.put(L(c, "courseId"), c);
        }
        for (JsonObject c : list(seed, "clazzes")) {
            for (JsonObject g : list(c, "groups")) {
                g.addProperty("clazzId", L(c, "clazzId"));
                groups.put(L(g, "groupId"), g);
            }
            c.remove("groups");
            clazzes.put(L(c, "clazzId"), c);
        }
        for (JsonObject p : list(seed, "practices")) {
            completePractice(p);
            practices.put(L(p, "practiceId"), p);
        }
        index(seed, "lessonLogs", "logId", lessonLogs);
        index(seed, "calls", "callId", calls);
        index(seed, "notices", "noticeId", notices);
        index(seed, "signed", "signedId", signed);
        index(seed, "forums", "forumId", forums);
        index(seed, "banners", "carouselId", banners);
        index(seed, "demos", "demoId", demos);
        index(seed, "agreements", "agreementId", agreements);
        if (seed.has("appVersion")) appVersion = seed.getAsJsonObject("appVersion");
    }

    // ---- small helpers ---------------------------------------------------------------------

    long newId() {
        return seq.incrementAndGet();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static long L(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static boolean B(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) o.getAsJsonArray(k).forEach(e -> out.add(e.getAsLong()));
        return out;
    }

    static JsonArray toArray(List<Long> ids) {
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        return a;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    /** Copies the listed fields of src into dst (only those present). */
    static JsonObject pick(JsonObject dst, JsonObject src, String... keys) {
        for (String k : keys) if (src != null && src.has(k)) dst.add(k, src.get(k).deepCopy());
        return dst;
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) o.getAsJsonArray(k).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static void index(JsonObject seed, String key, String idKey, Map<Long, JsonObject> into) {
        for (JsonObject o : list(seed, key)) into.put(L(o, idKey), o);
    }

    private void collectMedia(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> collectMedia(x.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::collectMedia);
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) media.addSeedPath(e.getAsString());
    }

    /** Sorted newest first by a time field. */
    static List<JsonObject> newest(List<JsonObject> items, String timeKey) {
        items.sort(Comparator.comparing((JsonObject o) -> S(o, timeKey)).reversed());
        return items;
    }

    static <T> List<T> where(Map<Long, T> map, Predicate<T> test) {
        return map.values().stream().filter(test).collect(Collectors.toList());
    }

    // ---- relations ---------------------------------------------------------------------------

    List<Long> studentIds(JsonObject clazz) {
        List<Long> out = new ArrayList<>();
        for (JsonObject s : list(clazz, "students")) out.add(L(s, "userId"));
        return out;
    }

    String enrolDate(JsonObject clazz, long studentId) {
        for (JsonObject s : list(clazz, "students")) if (L(s, "userId") == studentId) return S(s, "startDate");
        return S(clazz, "startDate");
    }

    List<JsonObject> clazzesOfTeacher(long teacherId) {
        return where(clazzes, c -> longs(c, "teacherIds").contains(teacherId));
    }

    List<JsonObject> clazzesOfStudent(long studentId) {
        return where(clazzes, c -> studentIds(c).contains(studentId));
    }

    List<Long> children(long parentId) {
        return longs(users.get(parentId), "children");
    }

    List<JsonObject> parents(long studentId) {
        return where(users, u -> longs(u, "children").contains(studentId));
    }

    List<JsonObject> editionsOf(JsonObject clazz) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : longs(clazz, "editionIds")) if (editions.containsKey(id)) out.add(editions.get(id));
        return out;
    }

    List<JsonObject> lessonsOf(long editionId) {
        List<JsonObject> out = where(lessons, l -> L(l, "editionId") == editionId);
        out.sort(Comparator.comparingLong(l -> L(l, "lessonNo")));
        return out;
    }

    List<JsonObject> lessonsOfClazz(JsonObject clazz) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : editionsOf(clazz)) out.addAll(lessonsOf(L(e, "editionId")));
        return out;
    }

    List<JsonObject> slidesOf(long lessonId) {
        return where(slides, s -> L(s, "lessonId") == lessonId);
    }

    /** The class and course a practice belongs to, filled in from its lesson. */
    void completePractice(JsonObject p) {
        JsonObject lesson = lessons.get(L(p, "lessonId"));
        if (lesson != null) {
            p.addProperty("courseId", L(lesson, "courseId"));
            p.addProperty("editionId", L(lesson, "editionId"));
        }
    }

    List<JsonObject> logsOf(long clazzId, long lessonId, String type) {
        return where(lessonLogs, g -> L(g, "clazzId") == clazzId && L(g, "lessonId") == lessonId
                && (type == null || S(g, "type").equals(type)));
    }

    JsonObject lastCall(long clazzId, long lessonId) {
        return newest(where(calls, c -> L(c, "clazzId") == clazzId && L(c, "lessonId") == lessonId), "time")
                .stream().findFirst().orElse(null);
    }

    // ---- counts ------------------------------------------------------------------------------

    static JsonObject row(String type, long value, long userId, long clazzId, long courseId) {
        return obj("countType", type, "countValue", value, "userId", userId, "clazzId", clazzId, "courseId", courseId);
    }

    /** A student's rows for one class, one set per course of the class. */
    List<JsonObject> studentRows(long sid, JsonObject clazz) {
        List<JsonObject> out = new ArrayList<>();
        long cid = L(clazz, "clazzId");
        for (JsonObject ed : editionsOf(clazz)) {
            long course = L(ed, "courseId");
            List<JsonObject> mine = where(practices, p -> L(p, "performerId") == sid && L(p, "clazzId") == cid
                    && L(p, "courseId") == course && !B(p, "example"));
            Set<Long> courseLessons = lessonsOf(L(ed, "editionId")).stream().map(l -> L(l, "lessonId")).collect(Collectors.toSet());
            long works = mine.stream().filter(p -> !B(p, "guideRow")).count();
            out.add(row("练习", works, sid, cid, course));
            out.add(row("练习次数", works, sid, cid, course)); // the same count under the name the ui2 screens read
            out.add(row("指导", mine.stream().filter(p -> B(p, "guided")).count(), sid, cid, course));
            out.add(row("点评", mine.stream().filter(p -> B(p, "guideRow")).count(), sid, cid, course));
            out.add(row("推优", mine.stream().filter(p -> !S(p, "recommendTime").isEmpty()).count(), sid, cid, course));
            out.add(row("复习", where(learnLogs, g -> L(g, "studentId") == sid && S(g, "learnType").equals("复习")
                    && courseLessons.contains(L(g, "lessonId"))).size(), sid, cid, course));
            out.add(row("到课", where(calls, c -> L(c, "clazzId") == cid && courseLessons.contains(L(c, "lessonId"))
                    && longs(c, "studentIds").contains(sid)).size(), sid, cid, course));
        }
        return out;
    }

    /** Rows of the class itself: its practices, lectures given and examples per course, small-class groups. */
    List<JsonObject> clazzRows(JsonObject clazz) {
        List<JsonObject> out = new ArrayList<>();
        long cid = L(clazz, "clazzId");
        long teacher = longs(clazz, "teacherIds").stream().findFirst().orElse(0L);
        out.add(row("练习次数", where(practices, p -> L(p, "clazzId") == cid && !B(p, "example") && !B(p, "guideRow")).size(), teacher, cid, 0));
        for (JsonObject ed : editionsOf(clazz)) {
            long course = L(ed, "courseId");
            out.add(row("上课", where(lessonLogs, g -> L(g, "clazzId") == cid && L(g, "courseId") == course
                    && S(g, "type").equals("上课")).size(), teacher, cid, course));
            out.add(row("示范", where(practices, p -> L(p, "clazzId") == cid && L(p, "courseId") == course
                    && B(p, "example")).size(), teacher, cid, course));
        }
        out.add(row("小班", where(groups, g -> L(g, "clazzId") == cid).size(), teacher, cid, 0));
        return out;
    }

    /** countData of teacher screens: the class rows (first, as a class's summary reads the first row of a type), then every student's rows. */
    JsonArray countData(List<JsonObject> clazzList) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : clazzList) {
            out.addAll(clazzRows(c));
            for (long sid : studentIds(c)) out.addAll(studentRows(sid, c));
        }
        return array(out);
    }

    /** Days on which the student practised, learnt or was present. */
    private TreeSet<String> activeDays(long sid) {
        TreeSet<String> days = new TreeSet<>();
        practices.values().stream().filter(p -> L(p, "performerId") == sid).forEach(p -> days.add(S(p, "submitTime")));
        learnLogs.values().stream().filter(g -> L(g, "studentId") == sid).forEach(g -> days.add(S(g, "startTime")));
        calls.values().stream().filter(c -> longs(c, "studentIds").contains(sid)).forEach(c -> days.add(S(c, "time")));
        TreeSet<String> out = new TreeSet<>();
        days.stream().filter(d -> d.length() >= 10).forEach(d -> out.add(d.substring(0, 10)));
        return out;
    }

    /** The student's own totals (clazzId/courseId 0): 练习次数, 累计天数, 连续天数. */
    List<JsonObject> totalRows(long sid) {
        TreeSet<String> days = activeDays(sid);
        LocalDate d = LocalDate.now();
        if (!days.contains(d.toString())) d = d.minusDays(1); // a run still counts until today ends
        int streak = 0;
        while (days.contains(d.toString())) {
            streak++;
            d = d.minusDays(1);
        }
        long works = practices.values().stream().filter(p -> L(p, "performerId") == sid && !B(p, "guideRow")).count();
        return List.of(row("练习次数", works, sid, 0, 0), row("累计天数", days.size(), sid, 0, 0), row("连续天数", streak, sid, 0, 0));
    }

    /** countList of a student: rows of every class plus the totals. */
    JsonArray studentCounts(long sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : clazzesOfStudent(sid)) out.addAll(studentRows(sid, c));
        out.addAll(totalRows(sid));
        return array(out);
    }

    // ---- views ---------------------------------------------------------------------------------

    JsonObject userRef(long id) {
        JsonObject u = users.get(id);
        if (u == null) return obj("userId", id);
        JsonObject v = pick(new JsonObject(), u, "userId", "username", "realName", "telephone", "pictures",
                "gender", "birthDate", "signature", "userType");
        v.addProperty("password", S(u, "password").isEmpty() ? "" : "******");
        v.add("countList", S(u, "userType").equals("学员") ? studentCounts(id) : new JsonArray());
        return v;
    }

    JsonObject userBrief(long id) {
        return pick(new JsonObject(), users.get(id), "userId", "realName", "userType", "pictures");
    }

    JsonObject schoolView(long id) {
        return schools.containsKey(id) ? schools.get(id).deepCopy() : new JsonObject();
    }

    JsonObject campusView(long id) {
        JsonObject c = campuses.get(id);
        return c == null ? new JsonObject() : pick(new JsonObject(), c, "campusId", "campusName", "address", "longitude", "latitude", "distanceLimit");
    }

    JsonObject subjectView(long id) {
        return subjects.containsKey(id) ? subjects.get(id).deepCopy() : new JsonObject();
    }

    JsonObject clazzBrief(long id) {
        JsonObject c = clazzes.get(id);
        return pick(obj("clazzId", id), c, "clazzName", "address", "room");
    }

    String lessonTime(JsonObject clazz, JsonObject lesson) {
        if (clazz == null) return "";
        JsonObject times = clazz.getAsJsonObject("lessonTimes");
        String id = String.valueOf(L(lesson, "lessonId"));
        if (times != null && times.has(id)) return times.get(id).getAsString();
        // otherwise weekly from the class start
        try {
            return LocalDate.parse(S(clazz, "startDate")).plusWeeks(L(lesson, "lessonNo") - 1) + " 09:00:00";
        } catch (RuntimeException e) {
            return "";
        }
    }

    JsonObject lessonBrief(JsonObject lesson, JsonObject clazz) {
        if (lesson == null) return null;
        JsonObject v = pick(new JsonObject(), lesson, "lessonId", "lessonNo", "lessonName", "capture");
        v.addProperty("lessonTime", lessonTime(clazz, lesson));
        return v;
    }

    /** Next lesson of an edition in a class: the first one not lectured yet. */
    JsonObject nextLesson(JsonObject clazz, long editionId) {
        for (JsonObject l : lessonsOf(editionId)) {
            if (clazz == null || logsOf(L(clazz, "clazzId"), L(l, "lessonId"), "上课").isEmpty()) return l;
        }
        return null;
    }

    JsonObject lastLesson(JsonObject clazz, long editionId) {
        JsonObject last = null;
        for (JsonObject l : lessonsOf(editionId)) {
            if (clazz != null && !logsOf(L(clazz, "clazzId"), L(l, "lessonId"), "上课").isEmpty()) last = l;
        }
        return last;
    }

    /** Edition with its course inside (Kalle readers use lesson.edition.course.courseId). */
    JsonObject editionView(JsonObject ed, JsonObject clazz) {
        JsonObject course = courses.get(L(ed, "courseId"));
        JsonObject c = pick(new JsonObject(), course, "courseId", "courseName", "courseNote");
        JsonObject next = lessonBrief(nextLesson(clazz, L(ed, "editionId")), clazz);
        JsonObject last = lessonBrief(lastLesson(clazz, L(ed, "editionId")), clazz);
        if (next != null) c.add("nextLesson", next);
        if (last != null) c.add("lastLesson", last);
        return obj("editionId", L(ed, "editionId"), "editionName", S(ed, "editionName"), "course", c);
    }

    JsonObject lessonView(JsonObject l, JsonObject clazz) {
        JsonObject v = pick(new JsonObject(), l, "lessonId", "lessonNo", "lessonName", "capture", "repeatLimit",
                "availableTime", "released", "reviewTips", "practiceTips", "lessonWare", "topic", "courseId", "editionId");
        JsonObject ed = editions.get(L(l, "editionId"));
        JsonObject course = courses.get(L(l, "courseId"));
        v.add("edition", editionView(ed, clazz));
        v.addProperty("editionName", S(ed, "editionName"));
        v.addProperty("courseName", S(course, "courseName"));
        v.add("subject", subjectView(L(course, "subjectId")));
        long lid = L(l, "lessonId"), cid = L(clazz, "clazzId");
        List<JsonObject> logs = newest(logsOf(cid, lid, null), "startTime");
        List<JsonObject> lectures = logsOf(cid, lid, "上课");
        JsonObject call = lastCall(cid, lid);
        v.addProperty("lessonState", logs.isEmpty() ? "备课" : S(logs.get(0), "type"));
        v.addProperty("practice", where(practices, p -> L(p, "lessonId") == lid && L(p, "clazzId") == cid && !B(p, "example")).size());
        v.addProperty("guidance", where(practices, p -> L(p, "lessonId") == lid && L(p, "clazzId") == cid && B(p, "guided")).size());
        v.addProperty("attendance", call == null ? 0 : longs(call, "studentIds").size());
        v.addProperty("called", where(calls, c -> L(c, "clazzId") == cid && L(c, "lessonId") == lid).size());
        v.addProperty("lectureCount", lectures.size());
        v.addProperty("lectureDuration", lectures.stream().mapToLong(g -> L(g, "duration")).sum());
        v.addProperty("lessonTime", lessonTime(clazz, l));
        if (clazz != null) {
            v.addProperty("clazzId", cid);
            v.addProperty("clazzName", S(clazz, "clazzName"));
            if (clazz.has("repeatLimit") && !l.has("repeatLimit")) v.add("repeatLimit", clazz.get("repeatLimit"));
        }
        return v;
    }

    JsonObject slideView(JsonObject s, long teacherId, long studentId) {
        JsonObject v = s.deepCopy();
        v.addProperty("lessonNote", lessonNotes.getOrDefault(teacherId + ":" + L(s, "lessonId") + ":" + L(s, "slideId"), ""));
        v.addProperty("learnNote", learnNotes.getOrDefault(studentId + ":" + L(s, "slideId"), ""));
        return v;
    }

    /** A course as it is taught in a class (edition of the class); lessons when asked. */
    JsonObject courseView(JsonObject ed, JsonObject clazz, boolean withLessons) {
        JsonObject course = courses.get(L(ed, "courseId"));
        long courseId = L(course, "courseId"), cid = L(clazz, "clazzId");
        JsonObject v = pick(new JsonObject(), course, "courseId", "courseName", "courseNote", "level", "semester", "beautyImage");
        v.addProperty("materialNum", where(materials, m -> L(m, "courseId") == courseId).size());
        v.add("edition", obj("editionId", L(ed, "editionId"), "editionName", S(ed, "editionName")));
        v.addProperty("editionId", L(ed, "editionId"));
        v.add("subject", subjectView(L(course, "subjectId")));
        JsonObject next = lessonBrief(nextLesson(clazz, L(ed, "editionId")), clazz);
        JsonObject last = lessonBrief(lastLesson(clazz, L(ed, "editionId")), clazz);
        if (next != null) v.add("nextLesson", next);
        if (last != null) v.add("lastLesson", last);
        if (clazz != null) {
            v.addProperty("clazzId", cid);
            v.addProperty("clazzName", S(clazz, "clazzName"));
        }
        if (withLessons) {
            JsonArray ls = new JsonArray();
            for (JsonObject l : lessonsOf(L(ed, "editionId"))) ls.add(lessonView(l, clazz));
            v.add("lessonList", ls);
            List<JsonObject> recent = newest(where(practices, p -> L(p, "clazzId") == cid && L(p, "courseId") == courseId), "submitTime");
            JsonArray ps = new JsonArray();
            recent.stream().limit(3).forEach(p -> ps.add(practiceView(p)));
            v.add("practiceList", ps);
        }
        return v;
    }

    JsonObject clazzView(JsonObject c, boolean withCourses) {
        long cid = L(c, "clazzId");
        JsonObject v = pick(new JsonObject(), c, "clazzId", "clazzName", "address", "room", "longitude", "latitude",
                "startDate", "closeDate", "stage", "repeatLimit", "timeList");
        v.addProperty("student", studentIds(c).size());
        v.addProperty("practice", where(practices, p -> L(p, "clazzId") == cid && !B(p, "example")).size());
        v.addProperty("guidance", where(practices, p -> L(p, "clazzId") == cid && B(p, "guided")).size());
        v.addProperty("groups", where(groups, g -> L(g, "clazzId") == cid).size());
        v.add("school", schoolView(L(c, "schoolId")));
        v.add("campus", campusView(L(c, "campusId")));
        JsonArray teachers = new JsonArray();
        longs(c, "teacherIds").forEach(t -> teachers.add(userBrief(t)));
        v.add("teacherList", teachers);
        JsonArray detail = new JsonArray(), courseList = new JsonArray();
        for (JsonObject ed : editionsOf(c)) {
            detail.add(obj("edition", editionView(ed, c)));
            if (withCourses) courseList.add(courseView(ed, c, true));
        }
        v.add("detailList", detail);
        v.add("bundle", obj("detailList", detail.deepCopy()));
        if (withCourses) v.add("courseList", courseList);
        // flat CourseBase fields of the Retrofit ClazzItem: the class's first course
        List<JsonObject> eds = editionsOf(c);
        if (!eds.isEmpty()) {
            JsonObject first = courseView(eds.get(0), c, false);
            v.add("edition", first.get("edition"));
            v.add("subject", first.get("subject"));
            v.add("courseId", first.get("courseId"));
            v.add("courseName", first.get("courseName"));
            if (first.has("nextLesson")) v.add("nextLesson", first.get("nextLesson"));
        }
        return v;
    }

    /** A student as enrolled in a class; `lessonId` 0 = present means present in a call today. */
    JsonObject studentInClazz(long sid, JsonObject clazz, long lessonId) {
        long cid = L(clazz, "clazzId");
        JsonObject v = new JsonObject();
        v.add("student", userRef(sid));
        v.add("clazz", obj("clazzId", cid, "clazzName", S(clazz, "clazzName")));
        JsonArray relations = new JsonArray();
        for (JsonObject p : parents(sid)) {
            relations.add(obj("relationId", L(p, "userId") * 10000 + sid, "relationType", "家长", "other", userRef(L(p, "userId"))));
        }
        v.add("relationList", relations);
        List<JsonObject> works = newest(where(practices, p -> L(p, "performerId") == sid && L(p, "clazzId") == cid && !B(p, "example")), "submitTime");
        List<JsonObject> guided = newest(works.stream().filter(p -> B(p, "guided")).collect(Collectors.toList()), "guideTime");
        List<JsonObject> recommended = newest(works.stream().filter(p -> !S(p, "recommendTime").isEmpty()).collect(Collectors.toList()), "recommendTime");
        List<JsonObject> reviews = newest(where(learnLogs, g -> L(g, "studentId") == sid && S(g, "learnType").equals("复习")), "startTime");
        v.addProperty("practice", works.size());
        v.addProperty("guidance", guided.size());
        v.addProperty("recommend", recommended.size());
        v.addProperty("review", reviews.size());
        v.addProperty("practiceTime", works.isEmpty() ? "" : S(works.get(0), "submitTime"));
        v.addProperty("guidanceTime", guided.isEmpty() ? "" : S(guided.get(0), "guideTime"));
        v.addProperty("recommendTime", recommended.isEmpty() ? "" : S(recommended.get(0), "recommendTime"));
        v.addProperty("reviewTime", reviews.isEmpty() ? "" : S(reviews.get(0), "startTime"));
        v.addProperty("startDate", enrolDate(clazz, sid));
        boolean present;
        if (lessonId != 0) {
            JsonObject call = lastCall(cid, lessonId);
            present = call != null && longs(call, "studentIds").contains(sid);
        } else {
            present = !where(calls, c -> L(c, "clazzId") == cid && S(c, "time").startsWith(today())
                    && longs(c, "studentIds").contains(sid)).isEmpty();
        }
        v.addProperty("present", present);
        v.add("countList", array(studentRows(sid, clazz)));
        return v;
    }

    JsonObject groupView(JsonObject g) {
        JsonObject v = pick(new JsonObject(), g, "groupId", "clazzId", "content", "startTime", "closeTime");
        v.add("teacher", userRef(L(g, "teacherId")));
        JsonArray detail = new JsonArray();
        int confirmed = 0;
        for (JsonObject d : list(g, "detailList")) {
            long sid = L(d, "studentId");
            List<JsonObject> ps = parents(sid);
            JsonObject row = obj("student", userRef(sid), "parent", ps.isEmpty() ? new JsonObject() : userRef(L(ps.get(0), "userId")));
            pick(row, d, "confirm", "confirmTime", "question");
            if (B(d, "confirm")) confirmed++;
            detail.add(row);
        }
        v.addProperty("confirm", confirmed);
        v.addProperty("attendance", detail.size());
        v.add("detailList", detail);
        return v;
    }

    JsonObject practiceView(JsonObject p) {
        JsonObject v = pick(new JsonObject(), p, "practiceId", "submitTime", "submitNote", "guideNote", "guideTime",
                "guided", "guideRow", "recommendTime", "recommendNote", "example", "filepath",
                "clazzId", "courseId", "editionId", "lessonId", "performerId");
        JsonObject clazz = clazzes.get(L(p, "clazzId")), course = courses.get(L(p, "courseId"));
        JsonObject ed = editions.get(L(p, "editionId")), lesson = lessons.get(L(p, "lessonId"));
        long performer = L(p, "performerId");
        long teacher = B(p, "example") ? performer : L(p, "guiderId") != 0 ? L(p, "guiderId")
                : longs(clazz, "teacherIds").stream().findFirst().orElse(0L);
        List<JsonObject> ps = parents(performer);
        v.add("clazz", obj("clazzId", L(p, "clazzId"), "clazzName", S(clazz, "clazzName")));
        v.add("course", obj("courseId", L(p, "courseId"), "courseName", S(course, "courseName")));
        v.add("edition", obj("editionId", L(p, "editionId"), "editionName", S(ed, "editionName")));
        v.add("lesson", obj("lessonId", L(p, "lessonId"), "lessonName", S(lesson, "lessonName"), "capture", S(lesson, "capture")));
        v.add("performer", userRef(performer));
        v.add("parent", ps.isEmpty() ? new JsonObject() : userRef(L(ps.get(0), "userId")));
        v.add("teacher", userRef(teacher));
        v.addProperty("performerName", S(users.get(performer), "realName"));
        v.addProperty("performerPictures", S(users.get(performer), "pictures"));
        v.addProperty("lessonName", S(lesson, "lessonName"));
        v.addProperty("lessonCapture", S(lesson, "capture"));
        v.addProperty("clazzName", S(clazz, "clazzName"));
        v.addProperty("courseName", S(course, "courseName"));
        v.addProperty("teacherId", teacher);
        v.addProperty("teacherName", S(users.get(teacher), "realName"));
        v.addProperty("teacherPictures", S(users.get(teacher), "pictures"));
        return v;
    }

    JsonObject noticeView(JsonObject n) {
        JsonObject v = pick(new JsonObject(), n, "noticeId", "title", "content", "noticeType", "visibilityType", "createTime");
        List<String> names = new ArrayList<>();
        for (long id : longs(n, "clazzIds")) names.add(S(clazzes.get(id), "clazzName"));
        v.addProperty("receiver", S(n, "receiver").isEmpty() ? String.join(",", names) : S(n, "receiver"));
        v.add("clazzIds", n.get("clazzIds").deepCopy());
        v.add("sender", userBrief(L(n, "senderId")));
        return v;
    }

    JsonObject forumView(JsonObject f, long viewer) {
        long fid = L(f, "forumId");
        JsonObject v = pick(new JsonObject(), f, "forumId", "courseId", "rootId", "previousId", "content", "contentType",
                "createTime", "mediaType", "mediaUri", "thumbUri");
        v.add("submitter", userRef(L(f, "submitterId")));
        List<Long> praisers = longs(f, "praiserIds");
        List<JsonObject> comments = newest(where(forums, c -> L(c, "rootId") == fid), "createTime");
        JsonArray praiseList = new JsonArray(), commentList = new JsonArray();
        praisers.forEach(u -> praiseList.add(obj("forumId", fid, "submitter", userRef(u))));
        for (JsonObject c : comments) {
            JsonObject cv = forumView(c, viewer);
            JsonObject prev = forums.get(L(c, "previousId"));
            if (prev != null) {
                JsonObject p = obj("submitter", userRef(L(prev, "submitterId")));
                cv.add("previousUser", p);
                cv.add("previous", p.deepCopy());
            }
            commentList.add(cv);
        }
        v.addProperty("praises", praisers.size());
        v.addProperty("comments", comments.size());
        v.addProperty("shares", 0);
        v.addProperty("dislikes", 0);
        v.addProperty("readers", 0);
        v.addProperty("favorites", 0);
        v.addProperty("praised", praisers.contains(viewer));
        v.addProperty("commented", comments.stream().anyMatch(c -> L(c, "submitterId") == viewer));
        v.addProperty("collected", false);
        v.add("praiseList", praiseList);
        v.add("commentList", commentList);
        return v;
    }

    JsonObject lessonLogView(JsonObject g) {
        JsonObject v = pick(new JsonObject(), g, "logId", "startTime", "closeTime", "duration", "lectureRatio", "logFrom");
        JsonObject lesson = lessons.get(L(g, "lessonId")), ed = editions.get(L(g, "editionId"));
        JsonObject course = courses.get(L(g, "courseId"));
        v.addProperty("lessonState", S(g, "type"));
        v.add("clazz", clazzBrief(L(g, "clazzId")));
        v.add("lesson", obj("lessonId", L(g, "lessonId"), "lessonName", S(lesson, "lessonName"),
                "edition", obj("editionId", L(ed, "editionId"), "editionName", S(ed, "editionName"),
                        "course", obj("courseId", L(course, "courseId"), "courseName", S(course, "courseName")))));
        return v;
    }

    JsonObject signedView(JsonObject s) {
        JsonObject v = pick(new JsonObject(), s, "signedId", "signedTime", "createTime", "longitude", "latitude", "distance", "address");
        JsonObject c = campuses.get(L(s, "campusId"));
        v.add("campus", c == null ? obj("campusId", 0, "campusName", "") : obj("campusId", L(c, "campusId"), "campusName", S(c, "campusName")));
        return v;
    }

    JsonObject demoView(JsonObject d) {
        JsonObject v = d.deepCopy();
        v.add("subject", subjectView(L(d, "subjectId")));
        return v;
    }

    /** A page of a list: Spring-Data-like, with the aliases every reader wants (API.md section 0). */
    static JsonObject page(List<JsonObject> all, int index, int size) {
        int total = all.size(), pages = (total + size - 1) / size;
        JsonArray content = new JsonArray();
        all.stream().skip((long) index * size).limit(size).forEach(content::add);
        return obj("content", content, "pageIndex", index, "number", index, "pageSize", size, "size", size,
                "totalPages", pages, "totalElements", total, "numberOfElements", content.size(),
                "first", index == 0, "last", index >= pages - 1);
    }
}
