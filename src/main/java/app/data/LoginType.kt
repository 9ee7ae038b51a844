package app.data

/** What the guest login says this user is. */
enum class LoginType { Unknown, Guest, BlackUser, NonGuest }
