package unnamed

open class SuppressingStrategy : BaseSuppressStrategy() {
    override fun suppress(cause: Throwable, exception: Throwable) {
        when {
            // API level 19 added Throwable.addSuppressed on Android
            isSdkAtLeast(19) -> cause.addSuppressed(exception)
            else -> super.suppress(cause, exception)
        }
    }

    /**
     * A null version also counts as new enough, so non-Android runtimes use addSuppressed.
     */
    fun isSdkAtLeast(sdkInt: Int): Boolean =
        SdkVersion.SDK_INT.let { it == null || it >= sdkInt }

    object SdkVersion {
        /**
         * null when the Android SDK version cannot be read or is not positive
         */
        @JvmField
        val SDK_INT: Int? = try {
            // Read by reflection so this works off Android; any failure becomes null.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }.takeIf { it != null && it > 0 }
    }
}
