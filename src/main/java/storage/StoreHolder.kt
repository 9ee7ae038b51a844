/*
 * The getter reads app.storage.store on every access instead of keeping a copy of the reference.
 */
package storage

/** The same store as [app.storage.store]. */
object StoreHolder {
    val store get() = app.storage.store
}
