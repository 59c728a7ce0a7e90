// Stand-in for the outside popup-list library's dismiss listener: told when the list closes.
package android.a.a;

public interface g {
    void a();
}
