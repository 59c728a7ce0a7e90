// Stand-in for the outside popup-list library's item listener: told the list, the row's position and its id on a pick.
package android.a.a;

public interface f {
    void a(d list, int position, int id);
}
