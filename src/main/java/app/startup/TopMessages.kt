package app.startup

/** Texts TopActivity shows, passed in its "message" extra. */
object TopMessages {
    const val LICENCIA_INACTIVA_PLAYER =
        "Licencia inactiva. El reproductor se detuvo hasta que el equipo se active en el panel."
}
