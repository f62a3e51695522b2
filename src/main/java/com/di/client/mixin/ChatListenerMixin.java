package com.di.client.mixin;

import com.di.client.ui.DynamicIslandOverlay;
import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Copies system messages and player chat to DynamicIslandOverlay. Nothing is cancelled, so chat
 * keeps its history; the push methods check their own options.
 */
@Mixin(ChatListener.class)
public class ChatListenerMixin {
    /**
     * A line about an advancement that the island just showed as a toast is not shown again.
     */
    @Inject(method = "handleSystemMessage", at = @At("HEAD"))
    private void dynamicIsland$copySystemMessage(Component message, boolean remote, CallbackInfo ci) {
        if (!DynamicIslandOverlay.shouldSuppressSystemMessage(message)) {
            DynamicIslandOverlay.pushSystemMessage(message, !remote);
        }
    }

    @Inject(method = "showMessageToPlayer", at = @At("HEAD"))
    private void dynamicIsland$copyPlayerChat(
            ChatType.Bound boundChatType,
            PlayerChatMessage message,
            Component decorated,
            GameProfile sender,
            boolean onlyShowSecureChat,
            Instant receptionTimestamp,
            CallbackInfoReturnable<Boolean> cir) {
        DynamicIslandOverlay.pushPlayerChat(decorated);
    }
}
