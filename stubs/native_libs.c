/* Stand-in for the game's native libraries libgame.so and libfmod.so, built empty for the machine at test time. */
