/*
 * @Volatile makes a list assigned on one thread visible to other threads; defaultBackupDomains
 * returns whichever list is current at the call.
 */
package config

/** The app's built-in backup domains; a run points them elsewhere (e.g. at this machine) by setting this list. */
@Volatile
var backupDomains: List<String> = listOf("backup1.domain.example", "backup2.domain.example")

fun defaultBackupDomains(): List<String> = backupDomains
