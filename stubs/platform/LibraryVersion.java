// Stand-in for Firebase's library version component. Type only.
package platform;

public class LibraryVersion {
}
