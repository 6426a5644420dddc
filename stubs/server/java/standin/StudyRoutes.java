/*
 * Part of the stand-in server (see StandInServer).
 */
package standin;

class StudyRoutes {

    static void register(StandInServer server) {
    }
}
