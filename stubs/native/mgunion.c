/* Stand-in for the union runtime's native library mgunion: empty, it only has to load. */
