-- XEP-0013 flexible offline retrieval, the part Smack 3.2.1's OfflineMessageManager uses (count node,
-- fetch, purge): the app reads its offline messages at log-in before it sends presence
-- (ConnecMethod.getHisMessage), from the store mod_offline fills.
local st = require "util.stanza";
local datetime = require "util.datetime";
local xmlns = "http://jabber.org/protocol/offline";
local store = module:open_store("offline", "archive");

module:add_feature(xmlns);
module:hook("account-disco-info-node", function(event)
	if event.node == xmlns then event.exists = true; end
end);
module:hook("iq/self/"..xmlns..":offline", function(event)
	local origin, stanza = event.origin, event.stanza;
	local offline = stanza.tags[1];
	if offline:get_child("fetch") then
		for id, msg, when in (store:find(origin.username) or function() end) do
			msg:tag("delay", { xmlns = "urn:xmpp:delay", from = origin.host, stamp = datetime.datetime(when) }):up();
			msg:tag("offline", { xmlns = xmlns }):tag("item", { node = id }):up():up();
			origin.send(msg);
		end
	end
	if offline:get_child("purge") then
		store:delete(origin.username);
	end
	origin.send(st.reply(stanza));
	return true;
end);
