/*
 * Part of the stand-in server (see StandInServer).
 */
package standin;

class AccountRoutes {

    static void register(StandInServer server) {
    }
}
