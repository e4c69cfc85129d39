package app.update

/**
 * Outcome of one update check: status is idle, up_to_date, deferred, failed or installing;
 * latestVersion is the offered release as "name (code)", empty when none applies.
 */
data class UpdateResult(
    val status: String,
    val message: String,
    val latestVersion: String
)
