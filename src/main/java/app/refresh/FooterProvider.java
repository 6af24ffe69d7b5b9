/*
 * Factory interface whose single method supplies a RefreshFooter.
 */
package app.refresh;

/**
 * 列表底部视图容器提供器
 */
public interface FooterProvider {
    RefreshFooter createFooter();
}
