/* Stand-in for Alipay's SDK, which can't be had here: orders stay unpaid; only a test may set paid. */
package stub

class PayTask {
    /** Alipay's result map: resultStatus 9000 when paid, 6001 when not. */
    fun payV2(orderInfo: String) = mapOf(
        "resultStatus" to if (paid) "9000" else "6001",
        "memo" to if (paid) "" else "unpaid",
        "result" to if (paid) orderInfo else "",
    )

    companion object {
        @JvmField
        var paid = false
    }
}
