-- Chat server for the app (Debian's prosody), on loopback; run from the project root:
--   prosody --config stubs/prosody/prosody.cfg.lua
-- Accounts are files under target/xmpp/data, written by the shop server (shopserver.Chat).
run_as_root = true
data_path = "target/xmpp/data"
certificates = "."
plugin_paths = { "../../../stubs/prosody" } -- prosody works in data_path
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
s2s_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "vcard"; "offline"; "ping"; "conflict_only"; "offline_fetch" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "target/xmpp/prosody.log" }
-- MyApplicaton.jid: members, sellers and the service desk ("kefu")
VirtualHost "im-user.example"
-- MyApplicaton.serverName (pushes from the server) and serverRoom (group chat)
VirtualHost "server.example"
Component "conference.server.example" "muc"
