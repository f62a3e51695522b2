// Stand-in for authlib's player profile; it comes with the game, which is not served here.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
