// Stand-in for the vendor's patched coroutines hook that installs the Job shared by the app's
// global scopes.
package kotlinx.coroutines

object ax {
    @Volatile
    var provider: (() -> Job)? = null
        private set

    fun a(jobProvider: () -> Job) {
        provider = jobProvider
    }
}
