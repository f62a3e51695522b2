/*
 * Stand-in for Minecraft's chat listener; the game is not served here. It keeps what vanilla chat
 * received. Each method that the mod's mixins target runs their injectors first, as woven code does.
 */
package net.minecraft.client.multiplayer.chat;

import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class ChatListener {
    public final List<String> received = new ArrayList<>();

    public void handleSystemMessage(Component message, boolean remote) {
        if (FabricLoaderImpl.inject(this, "handleSystemMessage", message, remote) == null) {
            this.received.add(message.getString());
        }
    }

    @SuppressWarnings("unchecked")
    public boolean showMessageToPlayer(ChatType.Bound boundChatType, PlayerChatMessage message, Component decorated, GameProfile sender, boolean onlyShowSecureChat, Instant receptionTimestamp) {
        Object ci = FabricLoaderImpl.inject(this, "showMessageToPlayer", boundChatType, message, decorated, sender, onlyShowSecureChat, receptionTimestamp);
        if (ci != null) {
            return ((CallbackInfoReturnable<Boolean>) ci).getReturnValue();
        }
        this.received.add(decorated.getString());
        return true;
    }
}
