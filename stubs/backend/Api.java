// Stand-in for the app's backend server, which can't be had here.
// The routes the app calls, each reading the merged parameters of a Req and
// returning the `data` payload of the envelope; a failure is thrown as Api.Fail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static backend.Store.B;
import static backend.Store.L;
import static backend.Store.S;
import static backend.Store.array;
import static backend.Store.longs;
import static backend.Store.newest;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.where;

final class Api {

    /** A failure: HTTP status, envelope code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final Set<String> GENDERS = Set.of("未知", "保密", "男", "女");
    private static final Set<String> VISIBILITY = Set.of("全部", "管理员", "老师", "学员");
    private static final Set<String> LEARN_TYPES = Set.of("预习", "复习", "笔记", "播放");
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Route> routes = new LinkedHashMap<>();
    private final Store db;

    Api(Store db) {
        this.db = db;
        account();
        content();
        teacherHome();
        clazz();
        lesson();
        practice();
        notice();
        forum();
        family();
    }

    private void open(Handler h, String... paths) {
        for (String p : paths) routes.put(p, new Route(false, h));
    }

    private void auth(Handler h, String... paths) {
        for (String p : paths) routes.put(p, new Route(true, h));
    }

    // ---- common checks -----------------------------------------------------------------------

    static Fail fail(String message) {
        return new Fail(200, 1, message);
    }

    private static Fail forbidden(String message) {
        return new Fail(200, 403, message);
    }

    private static Fail notFound(String what) {
        return new Fail(200, 404, what + " not found");
    }

    private static long me(Req r) {
        return L(r.user, "userId");
    }

    private static void requireTeacher(Req r) {
        if (!S(r.user, "userType").equals("教师")) throw forbidden("only teachers may do this");
    }

    private static String required(Req r, String name) {
        String v = r.str(name);
        if (v.isEmpty()) throw fail(name + " is required");
        return v;
    }

    private static int size(Req r, int fallback) {
        long n = r.num("pageSize") > 0 ? r.num("pageSize") : r.num("size");
        return (int) (n > 0 ? Math.min(n, 100) : fallback);
    }

    /** The child a family request is about: childId/studentId, else the first child; a 学员 is their own child. */
    private long child(Req r) {
        long self = me(r);
        switch (S(r.user, "userType")) {
            case "学员":
                return self;
            case "家长": {
                List<Long> kids = db.children(self);
                long want = r.num("childId") != 0 ? r.num("childId") : r.num("studentId");
                if (want != 0 && !kids.contains(want)) throw forbidden("not your child: " + want);
                if (want != 0) return want;
                if (kids.isEmpty()) throw fail("no child is linked to this account");
                return kids.get(0);
            }
            default:
                throw forbidden("only parents and students may do this");
        }
    }

    /** The user's classes: a teacher's own, or those of the (selected or all) children of a family. */
    private List<JsonObject> myClazzes(Req r) {
        if (S(r.user, "userType").equals("教师")) return db.clazzesOfTeacher(me(r));
        if (r.num("childId") != 0 || S(r.user, "userType").equals("学员")) return db.clazzesOfStudent(child(r));
        Set<JsonObject> all = new LinkedHashSet<>();
        for (long kid : db.children(me(r))) all.addAll(db.clazzesOfStudent(kid));
        return new ArrayList<>(all);
    }

    private JsonObject myClazz(Req r) {
        long id = r.num("clazzId");
        for (JsonObject c : myClazzes(r)) if (L(c, "clazzId") == id) return c;
        if (!db.clazzes.containsKey(id)) throw notFound("clazz " + id);
        throw forbidden("not your class: " + id);
    }

    private JsonObject lessonOf(JsonObject clazz, long lessonId) {
        for (JsonObject l : db.lessonsOfClazz(clazz)) if (L(l, "lessonId") == lessonId) return l;
        throw notFound("lesson " + lessonId + " of class " + L(clazz, "clazzId"));
    }

    private JsonObject practiceInMyClasses(Req r) {
        JsonObject p = db.practices.get(r.num("practiceId"));
        if (p == null) throw notFound("practice " + r.str("practiceId"));
        Set<Long> mine = myClazzes(r).stream().map(c -> L(c, "clazzId")).collect(Collectors.toSet());
        if (!mine.contains(L(p, "clazzId"))) throw forbidden("practice of another class");
        return p;
    }

    private JsonArray views(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(view.apply(i)));
        return a;
    }

    private JsonArray children(Req r) {
        List<Long> kids = S(r.user, "userType").equals("学员") ? List.of(me(r)) : db.children(me(r));
        JsonArray a = new JsonArray();
        kids.forEach(k -> a.add(db.userRef(k)));
        return a;
    }

    private JsonObject findUser(String key, String value) {
        if (value.isEmpty()) return null;
        for (JsonObject u : db.users.values()) if (!B(u, "deleted") && S(u, key).equals(value)) return u;
        return null;
    }

    private void checkSms(String telephone, String code) {
        String sent = db.smsCodes.get(telephone);
        if (sent == null || !sent.equals(code)) throw fail("wrong or missing SMS code");
        db.smsCodes.remove(telephone);
    }

    // ---- 3.1 login / account -------------------------------------------------------------------

    private void account() {
        open(r -> {
            String name = r.str("username");
            JsonObject u = findUser("username", name);
            if (u == null) u = findUser("telephone", name);
            if (u == null || S(u, "password").isEmpty() || !S(u, "password").equals(r.str("password"))) {
                throw new Fail(200, 2, "wrong username or password");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            db.tokens.put(token, L(u, "userId"));
            return obj("token", token, "user", db.userRef(L(u, "userId")));
        }, "/ajax/app/login", "/ajax/app/teacher/login");

        open(r -> {
            String tel = required(r, "telephone"), type = r.str("smsType", "登录");
            JsonObject owner = findUser("telephone", tel);
            if (type.equals("修改手机号") && owner != null) throw fail("telephone already in use");
            if (type.equals("修改密码") && owner == null) throw fail("no account with this telephone");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            db.smsCodes.put(tel, code);
            BackendServer.SMS_CODES.put(tel, code);
            System.out.println("SMS code for " + tel + ": " + code + " (" + type + ")");
            return new JsonObject();
        }, "/ajax/sms/code/send");

        open(r -> {
            String tel = required(r, "telephone"), password = required(r, "password");
            JsonObject u = findUser("telephone", tel);
            if (u == null) throw fail("no account with this telephone");
            checkSms(tel, r.str("smsCode"));
            if (password.length() < 6) throw fail("password must have at least 6 characters");
            u.addProperty("password", password);
            return new JsonObject();
        }, "/ajax/password/reset");

        auth(r -> {
            JsonObject u = r.user;
            String tel = r.str("telephone"), username = r.str("username"), gender = r.str("gender");
            if (!tel.isEmpty() && !tel.equals(S(u, "telephone"))) {
                JsonObject other = findUser("telephone", tel);
                if (other != null) throw fail("telephone already in use");
                checkSms(tel, r.str("smsCode"));
                u.addProperty("telephone", tel);
            }
            if (!username.isEmpty() && !username.equals(S(u, "username"))) {
                if (findUser("username", username) != null) throw fail("username already in use");
                u.addProperty("username", username);
            }
            if (!gender.isEmpty()) {
                if (!GENDERS.contains(gender)) throw fail("gender must be one of " + GENDERS);
                u.addProperty("gender", gender);
            }
            for (String k : new String[]{"pictures", "birthDate", "signature", "realName"}) {
                if (r.params.containsKey(k)) u.addProperty(k, r.str(k));
            }
            return obj("user", db.userRef(me(r)));
        }, "/ajax/app/user/info/update");

        auth(r -> {
            JsonObject view = db.userRef(me(r));
            r.user.addProperty("deleted", true);
            db.tokens.values().removeIf(id -> id == me(r));
            return view;
        }, "/ajax/app/unregister");

        open(r -> {
            db.exceptions.add(obj("appType", r.str("appType"), "exception", r.str("exception"), "time", now(), "userId", L(r.user, "userId")));
            return new JsonPrimitive("saved");
        }, "/ajax/app/exception/save");

        auth(r -> {
            String app = r.str("appName", S(db.appVersion, "appName"));
            if (!app.equalsIgnoreCase(S(db.appVersion, "appName"))) throw notFound("app " + app);
            JsonObject v = db.appVersion.deepCopy();
            v.add("latestVersion", v.get("versionCode"));
            v.add("url", v.get("downloadUrl"));
            return v;
        }, "/ajax/app/version/last");

        auth(this::children, "/api/family/children");
    }

    // ---- 3.2 agreements, 3.3 files, 3.4 banners ----------------------------------------------

    private void content() {
        open(r -> {
            String type = r.str("agreementType");
            JsonArray list = new JsonArray();
            for (JsonObject a : db.agreements.values()) {
                boolean match = type.isEmpty();
                for (JsonElement t : a.getAsJsonArray("agreementTypes")) match |= t.getAsString().equals(type);
                if (match) list.add(obj("agreementId", L(a, "agreementId"), "agreementName", S(a, "agreementName")));
            }
            r.maxAge = 86400; // agreements change with a new release of the texts, not between calls
            return obj("agreementList", list);
        }, "/ajax/web/content/agreement/load");

        open(r -> {
            JsonObject a = db.agreements.get(r.num("agreementId"));
            if (a == null) throw notFound("agreement " + r.str("agreementId"));
            r.maxAge = 86400;
            return obj("agreement", Store.pick(new JsonObject(), a, "agreementId", "agreementName", "content"));
        }, "/ajax/web/content/agreement/open");

        // avatar path (files `mediaFile`, token) and batch path (files `mediaUri` + `thumbUri`, no token)
        open(r -> {
            List<String> saved = new ArrayList<>();
            for (String field : new String[]{"mediaFile", "mediaUri", "file"}) {
                for (Req.FilePart f : r.files(field)) saved.add(db.media.save(f));
            }
            if (saved.isEmpty()) throw fail("no file uploaded");
            String thumb = r.files("thumbUri").isEmpty() ? "" : db.media.save(r.files("thumbUri").get(0));
            return obj("mediaUri", String.join(",", saved), "thumbUri", thumb, "uploadIndex", r.str("uploadIndex"),
                    "mediaType", r.str("mediaType"));
        }, "/ajax/web/content/media/upload");

        auth(r -> {
            int removed = 0;
            for (String p : required(r, "mediaUri").split(",")) if (db.media.remove(p.trim())) removed++;
            return obj("removed", removed);
        }, "/ajax/web/content/media/remove");

        auth(r -> views(new ArrayList<>(db.banners.values()), JsonObject::deepCopy),
                "/ajax/app/teacher/carousel/load", "/ajax/app/family/carousel/load");
    }

    // ---- 3.5 sign-in, 3.6 teacher home / recent / demo --------------------------------------

    private static long metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    private JsonArray signedToday(long userId) {
        return views(newest(where(db.signed, s -> L(s, "userId") == userId && S(s, "createTime").startsWith(Store.today())), "createTime"), db::signedView);
    }

    private List<JsonObject> demosNewest() {
        return newest(new ArrayList<>(db.demos.values()), "createTime");
    }

    /** RecentLesson rows: per class and course, the next lesson (or the last one when all are given). */
    private JsonArray recentLessons(List<JsonObject> clazzList) {
        JsonArray out = new JsonArray();
        for (JsonObject c : clazzList) {
            for (JsonObject ed : db.editionsOf(c)) {
                JsonObject l = db.nextLesson(c, L(ed, "editionId"));
                if (l == null) l = db.lastLesson(c, L(ed, "editionId"));
                if (l == null) continue;
                JsonObject lv = db.lessonView(l, c);
                out.add(obj("clazz", db.clazzView(c, false), "course", db.courseView(ed, c, false), "lesson", lv,
                        "lectureDuration", lv.get("lectureDuration"), "lectureTimes", lv.get("lectureCount"),
                        "lessonState", lv.get("lessonState")));
            }
        }
        return out;
    }

    private void teacherHome() {
        auth(r -> {
            requireTeacher(r);
            long campusId = r.num("campusId");
            String address = r.str("address");
            JsonObject campus = db.campuses.get(campusId);
            if (campusId != 0 && campus == null) throw notFound("campus " + campusId);
            if (campus != null) {
                JsonObject school = db.schools.get(L(campus, "schoolId"));
                long distance = metres(r.dbl("latitude"), r.dbl("longitude"), campus.get("latitude").getAsDouble(), campus.get("longitude").getAsDouble());
                long range = L(campus, "distanceLimit") > 0 ? L(campus, "distanceLimit") : L(school, "signRange");
                if (distance > range && !B(school, "signRemote")) {
                    throw fail("out of sign-in range: " + distance + " m from " + S(campus, "campusName") + ", limit " + range + " m");
                }
                if (address.isEmpty()) address = S(campus, "address");
            }
            long id = db.newId();
            String t = now();
            db.signed.put(id, obj("signedId", id, "userId", me(r), "campusId", campusId, "signedTime", t, "createTime", t,
                    "longitude", r.dbl("longitude"), "latitude", r.dbl("latitude"), "distance", r.dbl("distance"), "address", address));
            return obj("signedList", signedToday(me(r)));
        }, "/ajax/app/teacher/sign");

        auth(r -> obj("userSigned", Store.page(newest(where(db.signed, s -> L(s, "userId") == me(r)), "createTime")
                .stream().map(db::signedView).collect(Collectors.toList()), r.page(), size(r, 10))), "/ajax/app/teacher/my/signed");

        auth(r -> {
            List<JsonObject> cl = myClazzes(r);
            JsonArray courseList = new JsonArray();
            for (JsonObject c : cl) for (JsonObject ed : db.editionsOf(c)) courseList.add(db.courseView(ed, c, true));
            Set<Long> ids = cl.stream().map(c -> L(c, "clazzId")).collect(Collectors.toSet());
            List<JsonObject> latest = newest(where(db.practices, p -> ids.contains(L(p, "clazzId"))), "submitTime");
            return obj("clazzList", views(cl, c -> db.clazzView(c, false)), "courseList", courseList,
                    "practiceList", views(latest.stream().limit(r.num("requestSize") > 0 ? r.num("requestSize") : 2).collect(Collectors.toList()), db::practiceView),
                    "countData", db.countData(cl));
        }, "/ajax/app/teacher/summary/load");

        auth(r -> {
            long rows = r.num("maxRows") > 0 ? r.num("maxRows") : 4;
            JsonArray substitutes = new JsonArray();
            for (JsonObject c : db.clazzes.values()) {
                if (!c.has("substitutes")) continue;
                for (JsonElement e : c.getAsJsonArray("substitutes")) {
                    JsonObject s = e.getAsJsonObject(), l = db.lessons.get(L(s, "lessonId"));
                    if (L(s, "teacherId") != me(r) || l == null) continue;
                    JsonObject course = db.courses.get(L(l, "courseId"));
                    substitutes.add(obj("clazz", db.clazzBrief(L(c, "clazzId")), "lesson", obj("lessonId", L(l, "lessonId"),
                            "lessonNo", L(l, "lessonNo"), "lessonName", S(l, "lessonName"), "lessonTime", db.lessonTime(c, l),
                            "edition", obj("course", Store.pick(new JsonObject(), course, "courseId", "courseName", "courseNote")))));
                }
            }
            return obj("clazzList", views(myClazzes(r), c -> db.clazzView(c, true)), "substituteList", substitutes,
                    "demoList", views(demosNewest().stream().limit(rows).collect(Collectors.toList()), db::demoView));
        }, "/ajax/app/recent/load", "/ajax/app/teacher/recent/load");

        auth(r -> recentLessons(myClazzes(r)), "/api/teacher/lesson/recent/android");

        auth(r -> obj("demoPage", Store.page(demosNewest().stream().map(db::demoView).collect(Collectors.toList()), r.page(), size(r, 10))),
                "/ajax/app/teacher/demo/load");

        auth(r -> views(demosNewest().stream().limit(r.num("maxRows") > 0 ? r.num("maxRows") : 4).collect(Collectors.toList()), db::demoView),
                "/api/demo/load");

        auth(r -> obj("lessonLog", Store.page(newest(where(db.lessonLogs, g -> L(g, "teacherId") == me(r) && S(g, "type").equals("上课")), "startTime")
                .stream().map(db::lessonLogView).collect(Collectors.toList()), r.page(), size(r, 10))), "/ajax/app/teacher/my/lecture");
    }

    // ---- 3.7 classes, 3.8 courses ------------------------------------------------------------

    private JsonArray studentList(JsonObject clazz, long lessonId) {
        JsonArray a = new JsonArray();
        for (long sid : db.studentIds(clazz)) a.add(db.studentInClazz(sid, clazz, lessonId));
        return a;
    }

    private JsonArray groupList(JsonObject clazz) {
        return views(newest(where(db.groups, g -> L(g, "clazzId") == L(clazz, "clazzId")), "startTime"), db::groupView);
    }

    private void clazz() {
        Handler list = r -> obj("clazzList", views(myClazzes(r), c -> db.clazzView(c, false)), "signedList", signedToday(me(r)));
        auth(list, "/ajax/app/teacher/clazz/list", "/ajax/app/teacher/clazz/load");

        auth(r -> {
            JsonObject c = myClazz(r);
            JsonArray courseList = new JsonArray();
            for (JsonObject ed : db.editionsOf(c)) courseList.add(db.courseView(ed, c, true));
            return obj("clazz", db.clazzView(c, false), "courseList", courseList, "studentList", studentList(c, 0),
                    "groupList", groupList(c), "countData", db.countData(List.of(c)));
        }, "/ajax/app/teacher/clazz/open");

        auth(r -> {
            JsonObject c = myClazz(r);
            return obj("studentList", studentList(c, 0), "countData", db.countData(List.of(c)));
        }, "/ajax/app/teacher/clazz/student/load");

        auth(r -> {
            JsonObject c = myClazz(r);
            return obj("groupList", groupList(c), "studentList", studentList(c, 0), "countData", db.countData(List.of(c)));
        }, "/ajax/app/teacher/clazz/group/load");

        auth(r -> {
            requireTeacher(r);
            JsonObject c = myClazz(r);
            String content = required(r, "content");
            JsonArray detail = new JsonArray();
            for (long sid : r.ids("studentId")) {
                if (!db.studentIds(c).contains(sid)) throw fail("student " + sid + " is not in class " + L(c, "clazzId"));
                detail.add(obj("studentId", sid, "confirm", false, "confirmTime", "", "question", ""));
            }
            long id = db.newId();
            JsonObject g = obj("groupId", id, "clazzId", L(c, "clazzId"), "content", content, "startTime", r.str("startTime", now()),
                    "closeTime", r.str("closeTime"), "teacherId", me(r), "detailList", detail);
            db.groups.put(id, g);
            return obj("clazzGroup", db.groupView(g));
        }, "/ajax/app/teacher/clazz/group/set");

        auth(r -> {
            requireTeacher(r);
            JsonObject g = db.groups.get(r.num("groupId"));
            if (g == null) throw notFound("group " + r.str("groupId"));
            r.params.put("clazzId", String.valueOf(L(g, "clazzId")));
            myClazz(r); // must be the teacher's class
            JsonObject view = db.groupView(g);
            db.groups.remove(L(g, "groupId"));
            return obj("clazzGroup", view);
        }, "/ajax/app/teacher/clazz/group/delete");

        auth(r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : myClazzes(r)) {
                JsonObject v = db.clazzView(c, false);
                JsonArray students = new JsonArray();
                db.studentIds(c).forEach(s -> students.add(db.userRef(s)));
                v.add("studentList", students);
                out.add(v);
            }
            return out;
        }, "/api/teacher/student/load");

        auth(r -> {
            JsonArray all = new JsonArray();
            for (JsonObject c : myClazzes(r)) all.addAll(studentList(c, 0));
            return obj("studentList", all);
        }, "/ajax/app/teacher/student/load");

        auth(r -> obj("clazzList", views(myClazzes(r), c -> db.clazzView(c, true))), "/ajax/app/teacher/course/load");

        auth(r -> {
            long courseId = r.num("courseId");
            if (!db.courses.containsKey(courseId)) throw notFound("course " + courseId);
            return obj("materialList", views(where(db.materials, m -> L(m, "courseId") == courseId), JsonObject::deepCopy));
        }, "/ajax/app/teacher/course/material/load");

        // deprecated array endpoints (no screen calls them any more)
        auth(r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : myClazzes(r)) {
                JsonObject school = db.schools.get(L(c, "schoolId"));
                for (JsonObject l : db.lessonsOfClazz(c)) {
                    JsonObject lv = db.lessonView(l, c);
                    String begin = db.lessonTime(c, l);
                    rows.add(obj("schoolid", L(school, "companyId"), "schoolName", S(school, "companyName"), "address", S(c, "address"),
                            "itemid", L(l, "lessonId"), "title", S(l, "lessonName"), "longitude", c.get("longitude"), "latitude", c.get("latitude"),
                            "begintime", begin, "endtime", plusMinutes(begin, 45), "feedback", lv.get("practice"), "guide", lv.get("guidance"),
                            "student", db.studentIds(c).size(), "clazzId", L(c, "clazzId"), "clazzName", S(c, "clazzName")));
                }
            }
            rows.sort((a, b) -> S(a, "begintime").compareTo(S(b, "begintime")));
            return array(rows.stream().limit(r.num("requestSize") > 0 ? r.num("requestSize") : 10).collect(Collectors.toList()));
        }, "/ajax/teacher/classrooms");

        auth(r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : myClazzes(r)) {
                JsonObject school = db.schools.get(L(c, "schoolId"));
                for (JsonObject ed : db.editionsOf(c)) {
                    JsonObject course = db.courses.get(L(ed, "courseId"));
                    List<JsonObject> ls = db.lessonsOf(L(ed, "editionId"));
                    JsonArray resource = new JsonArray();
                    long feedback = 0, guide = 0;
                    for (JsonObject l : ls) {
                        JsonObject lv = db.lessonView(l, c);
                        feedback += L(lv, "practice");
                        guide += L(lv, "guidance");
                        long present = L(lv, "attendance");
                        resource.add(obj("itemid", L(l, "lessonId"), "title", S(l, "lessonName"),
                                "present", present, "absent", L(lv, "called") == 0 ? 0 : db.studentIds(c).size() - present,
                                "homeworkdesc", S(l, "practiceTips"), "shke", L(lv, "lectureCount"),
                                "beike", db.logsOf(L(c, "clazzId"), L(l, "lessonId"), "备课").size(), "jbeike", 0, "unit", L(l, "lessonNo")));
                    }
                    rows.add(obj("schoolid", L(school, "companyId"), "schoolName", S(school, "companyName"), "address", S(c, "address"),
                            "courseId", L(course, "courseId"), "title", S(course, "courseName"), "longitude", c.get("longitude"),
                            "latitude", c.get("latitude"), "begintime", ls.isEmpty() ? "" : db.lessonTime(c, ls.get(0)),
                            "endtime", ls.isEmpty() ? "" : db.lessonTime(c, ls.get(ls.size() - 1)), "feedback", feedback, "guide", guide,
                            "student", db.studentIds(c).size(), "resource", resource));
                }
            }
            return array(rows.stream().limit(r.num("requestSize") > 0 ? r.num("requestSize") : 10).collect(Collectors.toList()));
        }, "/ajax/teacher/mycourse");
    }

    private static String plusMinutes(String time, long minutes) {
        try {
            return LocalDateTime.parse(time, Store.TIME).plusMinutes(minutes).format(Store.TIME);
        } catch (RuntimeException e) {
            return time;
        }
    }

    // ---- 3.9 lessons and slides (teacher) ----------------------------------------------------

    private JsonObject myLog(Req r) {
        JsonObject g = db.lessonLogs.get(r.num("logId"));
        if (g == null) throw notFound("lesson log " + r.str("logId"));
        if (L(g, "teacherId") != me(r)) throw forbidden("not your lesson log");
        return g;
    }

    private JsonObject startLog(Req r, String type) {
        requireTeacher(r);
        JsonObject c = myClazz(r), l = lessonOf(c, r.num("lessonId"));
        long id = db.newId();
        JsonObject g = obj("logId", id, "type", type, "teacherId", me(r), "clazzId", L(c, "clazzId"), "courseId", L(l, "courseId"),
                "editionId", L(l, "editionId"), "lessonId", L(l, "lessonId"), "startTime", now(), "closeTime", "",
                "duration", 0, "lectureRatio", 0, "logFrom", r.str("logFrom", "AndroidPhone"));
        db.lessonLogs.put(id, g);
        return obj("lessonLog", db.lessonLogView(g));
    }

    private JsonObject closeLog(Req r) {
        JsonObject g = myLog(r);
        g.addProperty("closeTime", now());
        long minutes = r.num("duration") > 0 ? r.num("duration")
                : Duration.between(LocalDateTime.parse(S(g, "startTime"), Store.TIME), LocalDateTime.now()).toMinutes();
        g.addProperty("duration", minutes);
        if (r.params.containsKey("lectureRatio")) g.addProperty("lectureRatio", r.num("lectureRatio"));
        if (r.params.containsKey("logFrom")) g.addProperty("logFrom", r.str("logFrom"));
        return obj("lessonLog", db.lessonLogView(g));
    }

    private JsonObject startDetail(Req r, long userId, long logId) {
        JsonObject s = db.slides.get(r.num("slideId"));
        if (s == null) throw notFound("slide " + r.str("slideId"));
        long id = db.newId();
        JsonObject d = obj("detailId", id, "logId", logId, "slideId", L(s, "slideId"), "userId", userId, "startTime", now(), "closeTime", "");
        db.details.put(id, d);
        return obj("logDetail", d.deepCopy());
    }

    private JsonObject stopDetail(Req r, long userId) {
        JsonObject d = db.details.get(r.num("detailId"));
        if (d == null) throw notFound("log detail " + r.str("detailId"));
        if (L(d, "userId") != userId) throw forbidden("not your log detail");
        d.addProperty("closeTime", now());
        return obj("logDetail", d.deepCopy());
    }

    private void lesson() {
        auth(r -> {
            List<JsonObject> cl = r.num("clazzId") != 0 ? List.of(myClazz(r)) : myClazzes(r);
            JsonArray out = new JsonArray();
            for (JsonObject c : cl) for (JsonObject l : db.lessonsOfClazz(c)) out.add(db.lessonView(l, c));
            return obj("lessonList", out);
        }, "/ajax/app/teacher/lesson/load");

        auth(r -> {
            JsonObject c = myClazz(r), l = lessonOf(c, r.num("lessonId"));
            JsonObject v = db.lessonView(l, c);
            v.add("slideList", views(db.slidesOf(L(l, "lessonId")), s -> db.slideView(s, me(r), 0)));
            return obj("lesson", v, "studentList", studentList(c, L(l, "lessonId")));
        }, "/ajax/app/teacher/lesson/open");

        auth(r -> startLog(r, "备课"), "/ajax/app/teacher/lesson/prepare/start");
        auth(this::closeLog, "/ajax/app/teacher/lesson/prepare/close", "/ajax/app/teacher/lesson/lecture/close");
        auth(r -> startLog(r, "上课"), "/ajax/app/teacher/lesson/lecture/start");
        auth(r -> {
            requireTeacher(r);
            return startDetail(r, me(r), r.num("logId"));
        }, "/ajax/app/teacher/lesson/play/start");
        auth(r -> stopDetail(r, me(r)), "/ajax/app/teacher/lesson/play/stop");

        auth(r -> {
            requireTeacher(r);
            JsonObject s = db.slides.get(r.num("slideId"));
            if (s == null) throw notFound("slide " + r.str("slideId"));
            db.lessonNotes.put(me(r) + ":" + L(s, "lessonId") + ":" + L(s, "slideId"), r.str("lessonNote"));
            return new JsonObject();
        }, "/ajax/app/teacher/lesson/note");

        auth(r -> {
            requireTeacher(r);
            JsonObject c = myClazz(r), l = lessonOf(c, r.num("lessonId"));
            List<Long> present = r.ids("studentId");
            for (long sid : present) if (!db.studentIds(c).contains(sid)) throw fail("student " + sid + " is not in class " + L(c, "clazzId"));
            long id = db.newId();
            db.calls.put(id, obj("callId", id, "logId", r.num("logId"), "clazzId", L(c, "clazzId"), "lessonId", L(l, "lessonId"),
                    "time", now(), "studentIds", Store.toArray(present)));
            return new JsonObject();
        }, "/ajax/app/teacher/lesson/call");
    }

    // ---- 3.10 practices, guidance, examples (teacher) ----------------------------------------

    private static boolean matches(JsonObject p, String filter) {
        switch (filter) {
            case "example": return B(p, "example");
            case "practice": return !B(p, "example") && !B(p, "guideRow") && !B(p, "guided"); // 待指导
            case "guided": return B(p, "guided");
            default: return true;
        }
    }

    private List<JsonObject> teacherPractices(Req r) {
        return teacherPractices(r, false);
    }

    /** withExamples: a student's guide list also shows the class's examples (its 示范 filter, deleting one). */
    private List<JsonObject> teacherPractices(Req r, boolean withExamples) {
        Set<Long> ids = (r.num("clazzId") != 0 ? List.of(myClazz(r)) : myClazzes(r)).stream()
                .map(c -> L(c, "clazzId")).collect(Collectors.toSet());
        long student = r.num("studentId");
        String filter = r.str("filter", "all");
        return newest(where(db.practices, p -> ids.contains(L(p, "clazzId")) && (student == 0 || L(p, "performerId") == student
                || withExamples && B(p, "example")) && matches(p, filter)), "submitTime");
    }

    private JsonObject page(Req r, List<JsonObject> items) {
        return Store.page(items.stream().map(db::practiceView).collect(Collectors.toList()), r.page(), size(r, 10));
    }

    private JsonObject newPractice(JsonObject clazz, long performer, JsonObject lesson, Req r) {
        long id = db.newId();
        JsonObject p = obj("practiceId", id, "performerId", performer, "clazzId", L(clazz, "clazzId"),
                "lessonId", L(lesson, "lessonId"), "courseId", r.num("courseId"), "editionId", r.num("editionId"),
                "submitTime", now(), "submitNote", r.str("content", r.str("submitNote")), "filepath", "",
                "example", false, "guided", false, "guideRow", false, "guiderId", 0, "guideNote", "", "guideTime", "",
                "recommendTime", "", "recommendNote", "");
        db.completePractice(p);
        db.practices.put(id, p);
        return p;
    }

    /** Saves the `mediaUri` video and `thumbUri` picture of an upload as "video,thumb". */
    private String saveWork(Req r) throws Exception {
        if (r.files("mediaUri").isEmpty()) throw fail("mediaUri (video) file is required");
        String video = db.media.save(r.files("mediaUri").get(0));
        String thumb = r.files("thumbUri").isEmpty() ? "" : db.media.save(r.files("thumbUri").get(0));
        return video + "," + thumb;
    }

    private void practice() {
        auth(r -> {
            List<JsonObject> cl = r.num("clazzId") != 0 ? List.of(myClazz(r)) : myClazzes(r);
            return obj("practices", page(r, teacherPractices(r)), "countData", db.countData(cl));
        }, "/ajax/app/teacher/practice/load");

        auth(r -> page(r, teacherPractices(r, true)), "/api/teacher/guidance/load");

        auth(r -> {
            requireTeacher(r);
            String content = required(r, "content");
            JsonObject p;
            if (r.num("practiceId") == 0) { // a stand-alone guidance row for a student
                JsonObject c = myClazz(r);
                long sid = r.num("studentId");
                if (!db.studentIds(c).contains(sid)) throw fail("student " + sid + " is not in class " + L(c, "clazzId"));
                JsonObject lesson = r.num("lessonId") != 0 ? lessonOf(c, r.num("lessonId")) : null;
                p = newPractice(c, sid, lesson, r);
                p.addProperty("guideRow", true);
                p.addProperty("submitNote", "");
            } else {
                p = practiceInMyClasses(r);
                if (B(p, "example")) throw fail("an example cannot be guided");
            }
            p.addProperty("guided", true);
            p.addProperty("guideNote", content);
            p.addProperty("guideTime", now());
            p.addProperty("guiderId", me(r));
            return db.practiceView(p);
        }, "/ajax/app/teacher/guidance/append");

        auth(r -> {
            requireTeacher(r);
            JsonObject p = practiceInMyClasses(r);
            p.addProperty("recommendTime", now());
            p.addProperty("recommendNote", r.str("content"));
            return db.practiceView(p);
        }, "/ajax/app/teacher/recommend/append");

        auth(r -> {
            requireTeacher(r);
            JsonObject leave = obj("teacherId", me(r), "startTime", r.str("startTime"), "backTime", r.str("backTime"), "createTime", now());
            db.leaves.add(leave);
            return leave;
        }, "/ajax/app/teacher/leave/append");

        auth(r -> views(db.leaves.stream().filter(l -> L(l, "teacherId") == me(r)).collect(Collectors.toList()), JsonObject::deepCopy),
                "/ajax/app/teacher/leave/load");

        auth(r -> {
            requireTeacher(r);
            JsonObject c = myClazz(r);
            JsonObject lesson = r.num("lessonId") != 0 ? lessonOf(c, r.num("lessonId")) : null;
            if (lesson == null && r.num("courseId") == 0) throw fail("courseId or lessonId is required");
            String filepath = saveWork(r);
            JsonObject p = newPractice(c, me(r), lesson, r);
            p.addProperty("example", true);
            p.addProperty("filepath", filepath);
            return db.practiceView(p);
        }, "/ajax/app/teacher/example/upload");

        auth(r -> {
            requireTeacher(r);
            JsonObject p = practiceInMyClasses(r);
            if (!B(p, "example")) throw fail("not an example");
            JsonObject view = db.practiceView(p);
            db.practices.remove(L(p, "practiceId"));
            return view;
        }, "/ajax/app/teacher/example/delete");

        // The practices the teacher guided and the teacher's own demos, newest first by the time on the list's
        // timeline (a guidance row's guide time, else the submit time).
        auth(r -> {
            List<JsonObject> mine = where(db.practices, p -> L(p, "guiderId") == me(r) && B(p, "guided")
                    || B(p, "example") && L(p, "performerId") == me(r));
            mine.sort(Comparator.comparing((JsonObject p) -> S(p, B(p, "guideRow") ? "guideTime" : "submitTime")).reversed());
            return obj("practices", page(r, mine));
        }, "/ajax/app/teacher/my/guide");
    }

    // ---- 3.11 notices ----------------------------------------------------------------------

    private List<JsonObject> noticesFor(Set<Long> clazzIds, Set<String> visibility, long exceptSender) {
        return newest(where(db.notices, n -> L(n, "senderId") != exceptSender && visibility.contains(S(n, "visibilityType"))
                && longs(n, "clazzIds").stream().anyMatch(clazzIds::contains)), "createTime");
    }

    private void notice() {
        auth(r -> {
            requireTeacher(r);
            String title = required(r, "title"), visibility = r.str("visibilityType", "全部");
            if (!VISIBILITY.contains(visibility)) throw fail("visibilityType must be one of " + VISIBILITY);
            List<Long> ids = r.ids("clazzId");
            if (ids.isEmpty()) throw fail("clazzId is required");
            Set<Long> mine = myClazzes(r).stream().map(c -> L(c, "clazzId")).collect(Collectors.toSet());
            for (long id : ids) {
                if (!db.clazzes.containsKey(id)) throw notFound("clazz " + id);
                if (!mine.contains(id)) throw forbidden("not your class: " + id);
            }
            JsonObject n;
            if (r.num("noticeId") == 0) {
                long id = db.newId();
                n = obj("noticeId", id, "senderId", me(r), "createTime", now(), "noticeType", r.str("noticeType", "通知"));
                db.notices.put(id, n);
            } else {
                n = db.notices.get(r.num("noticeId"));
                if (n == null) throw notFound("notice " + r.str("noticeId"));
                if (L(n, "senderId") != me(r)) throw forbidden("not your notice");
            }
            n.addProperty("title", title);
            n.addProperty("content", r.str("content"));
            n.addProperty("visibilityType", visibility);
            n.addProperty("receiver", r.str("receiver"));
            n.add("clazzIds", Store.toArray(ids));
            return obj("notice", db.noticeView(n));
        }, "/ajax/app/teacher/notice/send");

        auth(r -> {
            JsonObject n = db.notices.get(r.num("noticeId"));
            if (n == null) throw notFound("notice " + r.str("noticeId"));
            if (L(n, "senderId") != me(r)) throw forbidden("not your notice");
            db.notices.remove(L(n, "noticeId"));
            return new JsonObject();
        }, "/ajax/app/teacher/notice/delete");

        auth(r -> obj("noticeList", views(newest(where(db.notices, n -> L(n, "senderId") == me(r)), "createTime"), db::noticeView)),
                "/ajax/app/teacher/notice/send/list");

        auth(r -> {
            Set<Long> ids = myClazzes(r).stream().map(c -> L(c, "clazzId")).collect(Collectors.toSet());
            return obj("noticeList", views(noticesFor(ids, Set.of("全部", "老师"), me(r)), db::noticeView));
        }, "/ajax/app/teacher/notice/receive/list");

        auth(r -> {
            Set<Long> ids = myClazzes(r).stream().map(c -> L(c, "clazzId")).collect(Collectors.toSet());
            return obj("noticeList", views(noticesFor(ids, Set.of("全部", "学员"), me(r)), n -> obj("notice", db.noticeView(n))));
        }, "/ajax/app/family/notice/receive/list");
    }

    // ---- 3.12 forum ----------------------------------------------------------------------------

    private JsonObject course(Req r) {
        JsonObject c = db.courses.get(r.num("courseId"));
        if (c == null) throw notFound("course " + r.str("courseId"));
        return c;
    }

    private void forum() {
        auth(r -> {
            long courseId = L(course(r), "courseId");
            List<JsonObject> roots = newest(where(db.forums, f -> L(f, "courseId") == courseId && L(f, "rootId") == 0), "createTime");
            return obj("forumPage", Store.page(roots.stream().map(f -> db.forumView(f, me(r))).collect(Collectors.toList()), r.page(), size(r, 10)));
        }, "/ajax/app/teacher/course/forum/load");

        auth(r -> {
            long courseId = L(course(r), "courseId");
            List<String> pictures = new ArrayList<>();
            for (Req.FilePart f : r.files("pictures")) pictures.add(db.media.save(f));
            if (r.str("content").isEmpty() && pictures.isEmpty()) throw fail("content or pictures required");
            long id = db.newId();
            JsonObject f = obj("forumId", id, "courseId", courseId, "rootId", 0, "previousId", 0, "submitterId", me(r),
                    "content", r.str("content"), "contentType", "文本", "mediaType", pictures.isEmpty() ? "" : "图片",
                    "mediaUri", String.join(",", pictures), "thumbUri", pictures.isEmpty() ? "" : pictures.get(0),
                    "createTime", now(), "praiserIds", new JsonArray());
            db.forums.put(id, f);
            return db.forumView(f, me(r));
        }, "/ajax/app/teacher/course/forum/append");

        auth(r -> {
            long courseId = L(course(r), "courseId");
            JsonObject root = db.forums.get(r.num("rootId"));
            if (root == null || L(root, "rootId") != 0) throw notFound("forum post " + r.str("rootId"));
            long previous = r.num("previousId");
            if (previous != 0 && !db.forums.containsKey(previous)) throw notFound("comment " + previous);
            long id = db.newId();
            JsonObject f = obj("forumId", id, "courseId", courseId, "rootId", L(root, "forumId"), "previousId", previous,
                    "submitterId", me(r), "content", required(r, "content"), "contentType", "文本", "mediaType", "",
                    "mediaUri", "", "thumbUri", "", "createTime", now(), "praiserIds", new JsonArray());
            db.forums.put(id, f);
            return db.forumView(f, me(r));
        }, "/ajax/app/teacher/course/comment/append");
    }

    // ---- 3.13 family / student ---------------------------------------------------------------

    private List<JsonObject> childClazzes(Req r) {
        return db.clazzesOfStudent(child(r));
    }

    private JsonObject childClazz(Req r) {
        long id = r.num("clazzId");
        for (JsonObject c : childClazzes(r)) if (L(c, "clazzId") == id) return c;
        throw db.clazzes.containsKey(id) ? forbidden("not the child's class: " + id) : notFound("clazz " + id);
    }

    /** The child's counts summed per type over classes and courses (totals included). */
    private JsonArray childCounts(long sid) {
        Map<String, Long> sums = new LinkedHashMap<>();
        for (JsonElement e : db.studentCounts(sid)) {
            JsonObject row = e.getAsJsonObject();
            if (L(row, "clazzId") != 0 && S(row, "countType").equals("练习次数")) continue; // its total is a row of its own
            sums.merge(S(row, "countType"), L(row, "countValue"), Long::sum);
        }
        JsonArray out = new JsonArray();
        sums.forEach((type, value) -> out.add(Store.row(type, value, sid, 0, 0)));
        return out;
    }

    private JsonObject familyLog(Req r) {
        JsonObject g = db.learnLogs.get(r.num("logId"));
        if (g == null) throw notFound("learn log " + r.str("logId"));
        if (L(g, "studentId") != child(r)) throw forbidden("not the child's learn log");
        return g;
    }

    private void family() {
        auth(r -> {
            List<JsonObject> cl = childClazzes(r);
            JsonArray courseList = new JsonArray();
            for (JsonObject c : cl) for (JsonObject ed : db.editionsOf(c)) courseList.add(db.courseView(ed, c, true));
            return obj("clazzList", views(cl, c -> db.clazzView(c, false)), "courseList", courseList, "children", children(r));
        }, "/ajax/app/family/summary/load");

        auth(r -> {
            long sid = child(r), rows = r.num("maxRows") > 0 ? r.num("maxRows") : 4;
            List<JsonObject> works = newest(where(db.practices, p -> L(p, "performerId") == sid), "submitTime");
            return obj("clazzList", views(childClazzes(r), c -> db.clazzView(c, true)), "children", children(r),
                    "practiceList", views(works.stream().limit(rows).collect(Collectors.toList()), db::practiceView),
                    "countData", childCounts(sid),
                    "demoList", views(demosNewest().stream().limit(rows).collect(Collectors.toList()), db::demoView));
        }, "/ajax/app/family/recent/load");

        auth(r -> obj("clazzList", views(childClazzes(r), c -> db.clazzView(c, true))), "/ajax/app/family/course/load");

        auth(r -> {
            long sid = child(r);
            List<JsonObject> cl = childClazzes(r);
            JsonArray courseList = new JsonArray();
            for (JsonObject c : cl) for (JsonObject ed : db.editionsOf(c)) courseList.add(db.courseView(ed, c, false));
            return obj("clazzList", views(cl, c -> db.clazzView(c, false)), "courseList", courseList, "children", children(r),
                    "practiceList", views(newest(where(db.practices, p -> L(p, "performerId") == sid), "submitTime"), db::practiceView));
        }, "/ajax/app/family/clazz/load");

        auth(r -> {
            child(r);
            return obj("demoPage", Store.page(demosNewest().stream().map(db::demoView).collect(Collectors.toList()), r.page(), size(r, 10)));
        }, "/ajax/app/family/demo/load");

        auth(r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : childClazzes(r)) for (JsonObject l : db.lessonsOfClazz(c)) out.add(db.lessonView(l, c));
            return obj("lessonList", out);
        }, "/ajax/app/family/lesson/load");

        auth(r -> {
            JsonObject c = childClazz(r), l = lessonOf(c, r.num("lessonId"));
            long teacher = longs(c, "teacherIds").stream().findFirst().orElse(0L), sid = child(r);
            JsonObject v = db.lessonView(l, c);
            v.add("slideList", views(db.slidesOf(L(l, "lessonId")), s -> db.slideView(s, teacher, sid)));
            return obj("lesson", v);
        }, "/ajax/app/family/lesson/open");

        auth(r -> {
            JsonObject c = childClazz(r), l = lessonOf(c, r.num("lessonId"));
            String type = r.str("learnType", "复习");
            if (!LEARN_TYPES.contains(type)) throw fail("learnType must be one of " + LEARN_TYPES);
            long id = db.newId();
            JsonObject g = obj("logId", id, "studentId", child(r), "userId", me(r), "clazzId", L(c, "clazzId"),
                    "lessonId", L(l, "lessonId"), "learnType", type, "startTime", now(), "closeTime", "");
            db.learnLogs.put(id, g);
            return obj("learnLog", g.deepCopy());
        }, "/ajax/app/family/lesson/learn/start");

        auth(r -> {
            familyLog(r).addProperty("closeTime", now());
            return new JsonObject();
        }, "/ajax/app/family/lesson/learn/close");

        auth(r -> startDetail(r, child(r), r.num("logId") == 0 ? 0 : L(familyLog(r), "logId")), "/ajax/app/family/lesson/play/start");

        auth(r -> {
            stopDetail(r, child(r));
            return new JsonObject();
        }, "/ajax/app/family/lesson/play/stop");

        auth(r -> {
            JsonObject s = db.slides.get(r.num("slideId"));
            if (s == null) throw notFound("slide " + r.str("slideId"));
            db.learnNotes.put(child(r) + ":" + L(s, "slideId"), r.str("learnNote"));
            return new JsonObject();
        }, "/ajax/app/family/lesson/note");

        auth(r -> {
            long sid = child(r);
            Set<Long> ids = childClazzes(r).stream().map(c -> L(c, "clazzId")).collect(Collectors.toSet());
            String filter = r.str("filter", "all");
            boolean all = r.bool("all") || filter.equals("example"); // examples are the teacher's, shared with the class
            return obj("practices", page(r, newest(where(db.practices, p -> ids.contains(L(p, "clazzId"))
                    && (all || L(p, "performerId") == sid) && matches(p, filter)), "submitTime")));
        }, "/ajax/app/family/practice/load");

        auth(r -> {
            long sid = child(r);
            JsonObject c = childClazz(r), l = lessonOf(c, r.num("lessonId"));
            String filepath = saveWork(r);
            JsonObject p = newPractice(c, sid, l, r);
            p.addProperty("filepath", filepath);
            return db.practiceView(p);
        }, "/ajax/app/family/practice/upload");

        auth(r -> {
            JsonObject p = db.practices.get(r.num("practiceId"));
            if (p == null) throw notFound("practice " + r.str("practiceId"));
            long performer = L(p, "performerId");
            boolean mine = performer == me(r) || db.children(me(r)).contains(performer);
            if (!mine || B(p, "example")) throw forbidden("not the child's practice");
            JsonObject view = db.practiceView(p);
            db.practices.remove(L(p, "practiceId"));
            return view;
        }, "/ajax/app/family/practice/delete");

        auth(r -> {
            Set<Long> ids = childClazzes(r).stream().map(c -> L(c, "clazzId")).collect(Collectors.toSet());
            return obj("practices", page(r, newest(where(db.practices, p -> ids.contains(L(p, "clazzId"))
                    && !S(p, "recommendTime").isEmpty()), "recommendTime")));
        }, "/api/family/practice/excellent/load");

        auth(r -> recentLessons(childClazzes(r)), "/api/family/lesson/recent/android");
        auth(r -> childCounts(child(r)), "/api/family/child/count/small");
    }
}
