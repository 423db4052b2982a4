/*
 * Shows system conversations with the same title width and badge handling as private ones.
 */
package com.brinera.wanre.rong;

import io.rong.imkit.model.ConversationProviderTag;

@ConversationProviderTag(
        conversationType = "system",
        portraitPosition = 1
)
public class CustomSystemConversationProvider extends CustomPrivateConversationProvider {
}
