/*
 * Data holder for one entry of a class group's detail list: whether it was confirmed, when, the
 * question text, and the parent and student users involved.
 */
package com.fenrarex.musicroom.ui2.bean;

public class ClazzGroupDetail {

    private boolean confirm;
    private String confirmTime;
    private User parent;
    private String question;
    private User student;

    public String getConfirmTime() {
        return confirmTime;
    }

    public User getParent() {
        return parent;
    }

    public String getQuestion() {
        return question;
    }

    public User getStudent() {
        return student;
    }

    /**
     * confirmTime is a separate string and is not checked against this flag.
     */
    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(final boolean confirm) {
        this.confirm = confirm;
    }

    public void setConfirmTime(final String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setParent(final User parent) {
        this.parent = parent;
    }

    public void setQuestion(final String question) {
        this.question = question;
    }

    public void setStudent(final User student) {
        this.student = student;
    }
}
