/*
 * Base for banner items; the title is null unless a subclass overrides getBannerTitle.
 */
package app.banner;

public abstract class BannerItem2 {
    public String getBannerTitle(){
        return null;
    }
}
