package app.domain

/** Emitted on [DomainManager.retryPolicy] when no domain, active, candidate or backup, is healthy. */
object AllDomainsFailed
