/* Stand-in for the analytics services, which can't be had here: prints and keeps each event. */
package stub

object Analytics {
    /** Each event received: its name and its values. */
    @JvmField
    val received = ArrayList<Pair<String, Any?>>()

    fun logEvent(name: String, values: Any?) {
        println("[analytics] $name $values")
        received.add(name to values)
    }
}
