/*
 * Factory interface whose single method supplies a RefreshHeader.
 */
package app.refresh;

/**
 * 刷新头视图构造器
 */
public interface HeaderProvider {
    RefreshHeader createHeader();
}
