/*
 * Part of the stand-in server (see StandInServer).
 */
package standin;

class NewsRoutes {

    static void register(StandInServer server) {
    }
}
