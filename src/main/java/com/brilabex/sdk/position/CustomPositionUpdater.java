/*
 * Passes position and course values supplied from outside to updater callbacks that the package
 * attaches with register and detaches with unregister. Before register, or after unregister,
 * updatePosition and updateCourse do nothing.
 */
package com.brilabex.sdk.position;

public class CustomPositionUpdater {
    private PositionUpdater mPositionUpdater;
    private CourseUpdater mCourseUpdater;

    /**
     * Updates position for positioner.
     *
     * @param position Updated position.
     */
    public void updatePosition(GeoPosition position) {
        // Reading the field once into a local means an unregister between the null check and the
        // call cannot cause a NullPointerException.
        PositionUpdater positionUpdater = mPositionUpdater;
        if (positionUpdater != null) {
            positionUpdater.update(position);
        }
    }

    /**
     * Updates position's course for this positioner.
     *
     * @param course Updated course.
     */
    public void updateCourse(GeoCourse course) {
        CourseUpdater courseUpdater = mCourseUpdater;
        if (courseUpdater != null) {
            courseUpdater.update(course);
        }
    }


    /**
     * Replaces any pair attached earlier; a null argument turns off that kind of update.
     */
    void register(PositionUpdater positionUpdater, CourseUpdater courseUpdater) {
        mPositionUpdater = positionUpdater;
        mCourseUpdater = courseUpdater;
    }

    void unregister() {
        mPositionUpdater = null;
        mCourseUpdater = null;
    }

    interface PositionUpdater {
        void update(GeoPosition position);
    }

    interface CourseUpdater {
        void update(GeoCourse course);
    }
}
