/*
 * Part of the stand-in server (see StandInServer).
 */
package standin;

class OrgRoutes {

    static void register(StandInServer server) {
    }
}
