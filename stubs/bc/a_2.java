// Stand-in for the banner library's minified indicator options (com.zhpan.bannerview's indicator,
// served by no registry here), under the names the home screens set: e the colour of the other
// pages' dots, f the current page's, i and j the dot widths (other, current) in pixels. b and c
// are kept as set; the stand-in draws one indicator style only.
package bc;

public class a_2 {
    public int b;
    public int c;
    public int e = 0x88FFFFFF;
    public int f = 0xFFFFFFFF;
    public int i = 12;
    public int j = 12;
}
