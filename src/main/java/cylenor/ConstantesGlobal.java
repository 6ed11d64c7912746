/*
 * Builds the text of the client–server protocol messages. The public static strings hold the
 * command values and the field keys. Each static method returns a command piece (commandKey paired
 * with one command value) followed by its field pieces, each made by Balises.createBalise(key,
 * value). Integer arguments become text through String.valueOf, and the order of the concatenation
 * fixes the order of the fields in the output. All fields are non-final statics shared by every
 * caller, so reassigning one changes every message built afterwards. get_privileges is the only
 * builder with a side effect: it can flip Lobby.toggleFlag.
 */
package cylenor;

import cylenor.ihm.lobby.Lobby;

/**
 * Every member is static and there is no instance state, so callers use the class name directly
 * and never need an object.
 */
public class ConstantesGlobal {
	public static int valueOne = 1;
	public static int valueTwo = 2;
	public static int valueThree = 3;
	public static int maxPacketSize = 512;

	/**
	 * Command values that go under commandKey as the first piece of each message. Every builder
	 * below picks exactly one of them.
	 */
	public static String authCommand = "auth";
	public static String authCodeCommand = "code_auth";
	/**
	 * Holds the same text as authCodeCommand, so envoiCleAuto and envoiCodeAuth produce identical
	 * strings for the same argument.
	 */
	public static String autoAuthCodeCommand = "code_auth";
	public static String subscriptionLimitCommand = "limite_abo";
	/**
	 * Holds the same text as playerCountKey, but it is only used as a command value, while
	 * playerCountKey is only used as a field key.
	 */
	public static String connectedPlayersCommand = "nbj";
	public static String disconnectCommand = "deconnexion";
	public static String requestIgnoreListCommand = "dem_liste_ignores";
	public static String requestFriendListCommand = "dem_liste_amis";
	public static String sendIgnoreListCommand = "env_liste_ignores";
	public static String addIgnoreCommand = "ajout_ignore";
	public static String removeIgnoreCommand = "enleve_ignore";
	public static String sendFriendListCommand = "env_liste_ami";
	public static String addFriendCommand = "ajout_ami";
	public static String removeFriendCommand = "enleve_ami";
	public static String searchUserCommand = "rech_util";
	public static String searchGameResultCommand = "res_rech_partie";
	public static String searchUserResultCommand = "res_rech_util";
	public static String searchPublicRoomResultCommand = "res_rech_salle_publique";
	public static String searchPrivateRoomResultCommand = "res_rech_salle_prive";
	public static String requestPublicRoomsCommand = "dem_salle_publique";
	public static String requestPrivateRoomsCommand = "dem_salle_prive";
	public static String ackMessageCommand = "acq_msg";
	public static String deleteAlertCommand = "supprime_alerte";
	public static String modifyAlertCommand = "modifie_alerte";
	public static String addAlertCommand = "ajout_alerte";
	public static String alertListCommand = "liste_alertes";
	public static String connectedListCommand = "liste_connectes";
	public static String addConnectedInfoCommand = "ajout_infos_connecte";
	public static String modifyConnectedInfoCommand = "modifie_infos_connecte";
	public static String deleteConnectedInfoCommand = "supprime_infos_connecte";
	public static String searchGameCommand = "rech_partie";
	public static String createGameCommand = "creer_partie";
	public static String deleteGameCommand = "supprimer_partie";
	public static String gameListCommand = "liste_partie";
	public static String addGameListCommand = "ajout_liste_partie";
	public static String modifyGameListCommand = "modifie_liste_partie";
	public static String deleteGameListCommand = "supprime_liste_partie";
	public static String roomExcludedListCommand = "liste_exclus_salle";
	public static String addRoomExcludedCommand = "ajout_exclus_salle";
	public static String removeRoomExcludedCommand = "enleve_exclus_salle";
	public static String expelFromRoomCommand = "expulse_salle";
	public static String changeRoomCommand = "change_salle";
	public static String createRoomCommand = "creer_salle";
	public static String modifyRoomCommand = "modifier_salle";
	public static String deleteRoomCommand = "supprimer_salle";
	public static String sendPrivilegesCommand = "envoi_privileges";
	public static String sendNewsCommand = "envoi_news";
	public static String sendUserRoomListCommand = "envoi_liste_salles_util";
	/**
	 * Holds the same text as sendUserRoomListCommand. The two user-room-list builders both read
	 * this field rather than the one above it.
	 */
	public static String sendUserRoomListBisCommand = "envoi_liste_salles_util";
	public static String requestRoomOpeningCommand = "dem_ouverture_salle";
	public static String roomOpeningCommand = "ouverture_salle";
	public static String requestRoomInfoCommand = "dem_info_salle";
	public static String sendRoomInfoCommand = "env_info_salle";
	public static String requestProfileCommand = "dem_info_profil";
	public static String sendProfileCommand = "env_info_profil";
	public static String requestRankingCommand = "dem_info_classement";
	public static String sendRankingCommand = "env_info_classement";
	public static String sendOptionsCommand = "env_options";
	public static String saveOptionsCommand = "sav_options";
	public static String setStatusCommand = "set_statut";
	public static String requestPrivateLogsCommand = "dem_log_prives";
	public static String sendPrivateLogsCommand = "envoi_log_prives";
	public static String requestPublicLogsCommand = "dem_log_pub";
	public static String sendPublicLogsCommand = "envoi_log_pub";
	public static String searchPublicMessagesCommand = "rech_msg_pub";
	public static String searchPublicMessagesResultCommand = "res_msg_pub";
	public static String searchPrivateMessagesCommand = "rech_msg_prv";
	public static String searchPrivateMessagesResultCommand = "res_msg_prv";
	public static String autoBanFloodCommand = "auto_ban_flood";
	public static String addWatchedCommand = "ajout_surveille";
	public static String watchedListCommand = "liste_surveilles";
	public static String requestWatchedListCommand = "dem_liste_surveilles";
	public static String removeWatchedCommand = "enleve_surveille";
	public static String requestAvatarListCommand = "dem_liste_avatars";
	public static String newAvatarCommand = "nouv_avatars";
	public static String validateAvatarCommand = "val_avatars";
	public static String deleteAvatarCommand = "supr_avatars";
	public static String avatarListCommand = "liste_avatars";
	public static String pingCommand = "_ping";
	public static String requestSessionListCommand = "demliste_session";
	public static String sessionListCommand = "liste_session";
	public static String killSessionCommand = "kill_session";
	public static String killConnectedCommand = "kill_connecte";
	/**
	 * The mixed-case value is passed to createBalise exactly as written. No builder here changes
	 * its case.
	 */
	public static String setMaintenanceCommand = "MaIntMaJ";
	public static String cancelMaintenanceCommand = "ANmaiNtMaJ";
	public static String errorMessageCommand = "message_erreur";

	/**
	 * Digit strings kept as text. No builder in this class reads them.
	 */
	public static String stringZero = "0";
	public static String stringOne = "1";
	public static String stringTwo = "2";
	public static String stringThree = "3";
	public static String stringFour = "4";

	/**
	 * Holds the same text as nameKey. nombreJoueursConnectes uses this key and save_options uses
	 * nameKey, so each message carries only one of the two.
	 */
	public static String countParamKey = "n";
	/**
	 * Every builder's returned string starts with a piece under this key, including banInfo and
	 * banUtilisateur, which prepare their inner pieces first.
	 */
	public static String commandKey = "cmd";
	public static String requestKey = "req";
	public static String passwordKey = "psd";
	public static String password1Key = "psd1";
	public static String password2Key = "psd2";
	/**
	 * Single connection id used by most per-user builders. setStatutConnecte uses connectionIdsKey
	 * instead, and kill_session uses idsKey.
	 */
	public static String connectionIdKey = "idc";
	public static String connectionIdsKey = "idcs";
	public static String idsKey = "ids";
	public static String logDateKey = "date_l";
	public static String logStartHourKey = "hdeb_l";
	public static String logEndHourKey = "hfin_l";
	public static String optionsKey = "opt";
	public static String passwordParamKey = "pwd";
	/**
	 * Holds the same text as authCodeCommand, but here it is a field key. It carries the code in
	 * authentification, envoiCodeAuth and envoiCleAuto.
	 */
	public static String authCodeKey = "code_auth";
	public static String limitTypeKey = "lim_type";
	public static String limitValueKey = "val_lim";
	public static String ackKey = "acq";
	public static String ackErrorKey = "acq_err";
	public static String ackTypeKey = "acq_type";
	public static String errorTypeKey = "errt";
	public static String errorMessageKey = "errm";
	public static String gameTypeKey = "tp";
	public static String gameIdKey = "idp";
	public static String playerCountKey = "nbj";
	public static String timeKey = "tps";
	public static String ignoreConnectionIdKey = "idc_i";
	public static String friendConnectionIdKey = "idc_a";
	public static String logsKey = "rlgs";
	public static String connectedListKey = "lstc";
	public static String ignoreListKey = "lsti";
	public static String friendListKey = "lsta";
	public static String roomListKey = "lstr";
	public static String gameListKey = "lstp";
	/**
	 * Holds the same text as friendListKey. liste_alertes and liste_amis differ only in their
	 * command piece and the data they carry.
	 */
	public static String alertListKey = "lsta";
	public static String banListKey = "lstb";
	public static String roomDataKey = "lsts";
	/**
	 * Holds the same text as roomDataKey. liste_surveilles uses this field, and the room builders
	 * use roomDataKey.
	 */
	public static String watchListKey = "lsts";
	public static String newsListKey = "lstnw";
	public static String passwordListKey = "lstpsd";
	public static String wordListKey = "lstmots";
	public static String rankingKey = "clt";
	public static String gameEntryKey = "app";
	public static String alertKey = "alerte";
	public static String roomKey = "salle";
	public static String premiumKey = "prem";
	public static String expirationDateKey = "date_expiration";
	public static String adminKey = "admin";
	public static String moderatorKey = "modo";
	public static String avatarKey = "avatar";
	public static String newAvatarKey = "new_a";
	public static String avatarImageKey = "img_a";
	public static String avatarExtKey = "ext_a";
	public static String avatarValueKey = "val_a";
	public static String avatarsKey = "av";
	public static String logKey = "log";
	public static String nameKey = "n";
	public static String valueKey = "v";
	/**
	 * Numbered slots for room messages. sl1 carries the room number in single-room requests, and
	 * creer_salle and modifier_salle spread their arguments over sl2 to sl6 and sl8.
	 */
	public static String slot1Key = "sl1";
	public static String slot2Key = "sl2";
	public static String slot3Key = "sl3";
	public static String slot4Key = "sl4";
	public static String slot5Key = "sl5";
	public static String slot6Key = "sl6";
	public static String slot7Key = "sl7";
	public static String slot8Key = "sl8";
	public static String slot9Key = "sl9";
	public static String maintenanceMessageKey = "msgM";

	/**
	 * Further digit strings that repeat the values of earlier fields. No builder in this class
	 * reads them.
	 */
	public static String stringOneSecond = "1";
	public static String stringTwoSecond = "2";
	public static String connectRoomChatCommand = "connexion_salle_tchat";
	public static String sendMessageCommand = "envoi_msg";
	public static String disconnectRoomChatCommand = "deconnexion_salle_tchat";
	public static String sendPrivateMessageCommand = "envoi_msg_prive";
	public static String receivePrivateMessageCommand = "reception_msg_prive";
	public static String addConnectedListCommand = "ajout_liste_connectes";
	public static String modifyConnectedListCommand = "modifie_liste_connectes";
	public static String deleteConnectedListCommand = "supprime_liste_connectes";
	public static String banInfoCommand = "ban_info";
	public static String banUserCommand = "ban_util";
	public static String banInfoAdminCommand = "ban_info_admin";
	public static String requestBanInfoAdminCommand = "dem_ban_info_admin";
	public static String banListCommand = "banlist";

	public static String stringFive = "5";
	public static String stringSix = "6";
	public static String stringSeven = "7";
	public static String stringEight = "8";

	public static String reportIdKey = "idr";
	/**
	 * Carries the message text in envoiMessageTchat, envoiMessagePrive and receptionMessagePrive.
	 */
	public static String messageListKeyAlt = "lstm";
	public static String destinationKey = "dest";
	public static String senderKey = "emet";
	/**
	 * Used both as the outer piece of the ban builders and, in banUtilisateur, as an inner piece
	 * that holds the reason.
	 */
	public static String banKey = "ban";
	public static String banTypeKey = "b_type";
	public static String banRemainingDurationKey = "b_duree_rest";
	public static String banDurationKey = "b_duree";
	public static String banReasonKey = "b_motif";
	public static String banUserKey = "b_util";
	public static String banConnectionKey = "b_conn";
	public static String stringOneThird = "1";
	public static String stringTwoThird = "2";
	public static String stringThreeAlt = "3";
	public static String stringFourAlt = "4";
	public static String stringFiveAlt = "5";
	public static String privateRoomMarker = "#prive#";
	public static String disconnectGameCommand = "deconnexion_partie";
	public static String connectGameCommand = "connexion_partie";
	public static String searchGameNumberCommand = "rech_partie_numero";
	/**
	 * Holds the same text as searchGameNumberCommand. recherchePartieNumero and ouvrirPartieNumero
	 * therefore send the same command value and differ only in their fields.
	 */
	public static String searchGameNumberAltCommand = "rech_partie_numero";
	public static String recoverInstanceCommand = "recup_instance";
	public static String excludeGameCommand = "exclure_partie";
	public static String leaveGameCommand = "quitter_partie";
	public static String validateCommand = "valider";
	public static String showMoveCommand = "montrer_coup";
	public static String relaunchGameCommand = "relance_partie";
	public static String proposeSaveCommand = "propose_sauvegarde";
	public static String voteRestartCommand = "voter_recommencer";
	public static String setPasswordCommand = "set_mdp";
	public static String voteChoiceCommand = "choix_vote";
	public static String changeRulesCommand = "changer_regles";
	public static String isReadyCommand = "est_pret";
	public static String launchGameCommand = "lancer_partie";
	public static String joinCommand = "rejoindre";
	public static String abandonCommand = "abandon";
	public static String cancelGameCommand = "annuler_partie";

	public static String stringNine = "9";
	public static String stringTen = "10";
	public static String stringEleven = "11";
	public static String stringTwelve = "12";
	public static String stringThirteen = "13";
	public static String stringFourteen = "14";

	public static String positionKey = "pos";
	public static String rulesTypeKey = "typr";
	public static String playerTypeKey = "typj";
	public static String rulesValueKey = "valr";
	public static String instanceKey = "inst";
	public static String validationKey = "val";
	public static String moveCardKey = "mc";
	public static String gamePasswordKey = "pwd_p";
	public static String voteTimeKey = "t_vote";
	/**
	 * Read once at the start of get_privileges. It is false by default, so Lobby.toggleFlag is
	 * left unchanged unless some caller sets this field to true.
	 */
	public static boolean lobbyToggleEnabled = false;
	/** Balises du libelle et de l'identifiant de chaque avatar de la liste a valider. */
	public static String libelleKey = "libelle";
	public static String idKey = "id";
	/** Reponse de creer_partie quand le joueur a atteint sa limite de parties. */
	public static String gameLimitReply = "limite_parties";

	/**
	 * Pieces come out in the order cmd, pwd (param1), psd (param2), code_auth (param3). The first
	 * argument goes under passwordParamKey and the second under passwordKey, so swapping the
	 * arguments swaps the two values in the message.
	 */
	public static String authentification(String param1, String param2, String param3) {
		return Balises.createBalise(commandKey, authCommand)
				+ Balises.createBalise(passwordParamKey, param1)
				+ Balises.createBalise(passwordKey, param2)
				+ Balises.createBalise(authCodeKey, param3);
	}

	/**
	 * Carries only the command piece, with no fields.
	 */
	public static String ping() {
		return Balises.createBalise(commandKey, pingCommand);
	}

	/**
	 * Like ping, this message has no fields. The receiver gets only the command value.
	 */
	public static String auto_ban_flood() {
		return Balises.createBalise(commandKey, autoBanFloodCommand);
	}

	/**
	 * Sends a single code under code_auth after the command piece.
	 */
	public static String envoiCodeAuth(String param) {
		return Balises.createBalise(commandKey, authCodeCommand)
				+ Balises.createBalise(authCodeKey, param);
	}

	/**
	 * Output is identical to envoiCodeAuth, because autoAuthCodeCommand holds the same text as
	 * authCodeCommand.
	 */
	public static String envoiCleAuto(String param) {
		return Balises.createBalise(commandKey, autoAuthCodeCommand)
				+ Balises.createBalise(authCodeKey, param);
	}

	/**
	 * Error type comes before the message text. erreurTchat and erreurPartie use the same command
	 * value but put a room or game piece first.
	 */
	public static String erreur(String type, String msg) {
		return Balises.createBalise(commandKey, errorMessageCommand)
				+ Balises.createBalise(errorTypeKey, type)
				+ Balises.createBalise(errorMessageKey, msg);
	}

	/**
	 * The count is converted with String.valueOf and placed under "n". For example, 37 becomes
	 * "37" and a negative count keeps its minus sign.
	 */
	public static String nombreJoueursConnectes(int count) {
		return Balises.createBalise(commandKey, connectedPlayersCommand)
				+ Balises.createBalise(countParamKey, String.valueOf(count));
	}

	/**
	 * A bare request with no fields. demande_salles_publiques differs only in its command value.
	 */
	public static String demande_liste_salle_privees() {
		return Balises.createBalise(commandKey, requestPrivateRoomsCommand);
	}

	public static String demande_salles_publiques() {
		return Balises.createBalise(commandKey, requestPublicRoomsCommand);
	}

	/**
	 * Uses the same command value as envoi_liste_salle_util. The two outputs differ only because
	 * envoi_liste_salle_util adds a roomDataKey piece after the id.
	 */
	public static String demande_liste_salle_util(int id) {
		return Balises.createBalise(commandKey, sendUserRoomListBisCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	/**
	 * Order is cmd, idc, then data under lsts. An id of 8 is written as "8".
	 */
	public static String envoi_liste_salle_util(int id, String data) {
		return Balises.createBalise(commandKey, sendUserRoomListBisCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id))
				+ Balises.createBalise(roomDataKey, data);
	}

	/**
	 * Room number goes under sl1. For example, slot 5 gives the value "5".
	 */
	public static String demande_ouverture_salle(int slot) {
		return Balises.createBalise(commandKey, requestRoomOpeningCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(slot));
	}

	/**
	 * The log argument is placed under roomDataKey, not under logKey.
	 */
	public static String ouverture_salle(String log) {
		return Balises.createBalise(commandKey, roomOpeningCommand)
				+ Balises.createBalise(roomDataKey, log);
	}

	/**
	 * Same shape as demande_ouverture_salle: one sl1 piece holding the room number, under a
	 * different command value.
	 */
	public static String demande_info_salle(int slot) {
		return Balises.createBalise(commandKey, requestRoomInfoCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(slot));
	}

	/**
	 * Carries the room data as one lsts piece.
	 */
	public static String envoi_info_salle(String data) {
		return Balises.createBalise(commandKey, sendRoomInfoCommand)
				+ Balises.createBalise(roomDataKey, data);
	}

	/**
	 * Room number under sl1, then the list under lstr.
	 */
	public static String liste_exclus_salle(int id, String data) {
		return Balises.createBalise(commandKey, roomExcludedListCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(id))
				+ Balises.createBalise(roomListKey, data);
	}

	/**
	 * The watched connection is named by its id under idc. enleve_surveille has the same shape
	 * with the removal command.
	 */
	public static String ajout_surveille(int id) {
		return Balises.createBalise(commandKey, addWatchedCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	public static String enleve_surveille(int id) {
		return Balises.createBalise(commandKey, removeWatchedCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	/**
	 * A bare request. The answer shape is built by liste_surveilles.
	 */
	public static String demande_liste_surveilles() {
		return Balises.createBalise(commandKey, requestWatchedListCommand);
	}

	/**
	 * The list goes under watchListKey, whose text matches roomDataKey.
	 */
	public static String liste_surveilles(String data) {
		return Balises.createBalise(commandKey, watchedListCommand)
				+ Balises.createBalise(watchListKey, data);
	}

	/**
	 * The session id goes under idsKey ("ids"), while kill_connexion below uses idc for a
	 * connection id.
	 */
	public static String kill_session(int id) {
		return Balises.createBalise(commandKey, killSessionCommand)
				+ Balises.createBalise(idsKey, String.valueOf(id));
	}

	public static String kill_connexion(int id) {
		return Balises.createBalise(commandKey, killConnectedCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	/**
	 * A bare request with no fields.
	 */
	public static String demande_liste_sessions() {
		return Balises.createBalise(commandKey, requestSessionListCommand);
	}

	/**
	 * The data is appended raw after the command piece, so the caller must pass text that already
	 * holds its own pieces. Nothing here wraps it.
	 */
	public static String liste_sessions(String data) {
		return Balises.createBalise(commandKey, sessionListCommand) + data;
	}

	public static String demande_liste_avatar() {
		return Balises.createBalise(commandKey, requestAvatarListCommand);
	}

	/**
	 * Like liste_sessions, this appends data unwrapped after the command piece.
	 */
	public static String liste_avatar(String data) {
		return Balises.createBalise(commandKey, avatarListCommand) + data;
	}

	/**
	 * Image data comes first under img_a, then the extension under ext_a.
	 */
	public static String nouvel_avatar(String img, String ext) {
		return Balises.createBalise(commandKey, newAvatarCommand)
				+ Balises.createBalise(avatarImageKey, img)
				+ Balises.createBalise(avatarExtKey, ext);
	}

	/**
	 * Both ints are converted to text. For example, (12, 1) gives idc "12" followed by val_a "1".
	 */
	public static String valide_avatar(int id, int val) {
		return Balises.createBalise(commandKey, validateAvatarCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id))
				+ Balises.createBalise(avatarValueKey, String.valueOf(val));
	}

	public static String supprime_avatar(int id) {
		return Balises.createBalise(commandKey, deleteAvatarCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	/**
	 * The room number goes under sl1 and the excluded connection under idc_i, the same key the
	 * ignore builders use.
	 */
	public static String ajout_exclus_salle(int id, int conn) {
		return Balises.createBalise(commandKey, addRoomExcludedCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(id))
				+ Balises.createBalise(ignoreConnectionIdKey, String.valueOf(conn));
	}

	/**
	 * Unlike ajout_exclus_salle, the connection arrives as a String and goes under lstr, not
	 * idc_i.
	 */
	public static String enleve_exclus_salle(int id, String conn) {
		return Balises.createBalise(commandKey, removeRoomExcludedCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(id))
				+ Balises.createBalise(roomListKey, conn);
	}

	/**
	 * slot2 is already a String, so String.valueOf returns it unchanged. A null reference becomes
	 * the text "null".
	 */
	public static String expulse_salle(int slot1, String slot2) {
		return Balises.createBalise(commandKey, expelFromRoomCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(slot1))
				+ Balises.createBalise(slot2Key, String.valueOf(slot2));
	}

	/**
	 * The result list goes under lstr. The public and private room search results below use the
	 * same key.
	 */
	public static String res_rech_util(String data) {
		return Balises.createBalise(commandKey, searchUserResultCommand)
				+ Balises.createBalise(roomListKey, data);
	}

	public static String res_rech_salles_publique(String data) {
		return Balises.createBalise(commandKey, searchPublicRoomResultCommand)
				+ Balises.createBalise(roomListKey, data);
	}

	public static String res_rech_salles_prive(String data) {
		return Balises.createBalise(commandKey, searchPrivateRoomResultCommand)
				+ Balises.createBalise(roomListKey, data);
	}

	/**
	 * Arguments map to keys as slot1→sl2, slot2→sl3, slot9→sl6, slot5→sl5, slot4→sl4 and
	 * players→sl8, in that output order. For example, players 4 produces the sl8 value "4".
	 */
	public static String creer_salle(String slot1, String slot2, String slot9,
			String slot5, String slot4, int players) {
		return Balises.createBalise(commandKey, createRoomCommand)
				+ Balises.createBalise(slot2Key, slot1)
				+ Balises.createBalise(slot3Key, slot2)
				+ Balises.createBalise(slot6Key, slot9)
				+ Balises.createBalise(slot5Key, slot5)
				+ Balises.createBalise(slot4Key, slot4)
				+ Balises.createBalise(slot8Key, String.valueOf(players));
	}

	/**
	 * The room number slot0 goes under sl1, then the same mapping as creer_salle follows. There is
	 * no sl8 piece here.
	 */
	public static String modifier_salle(int slot0, String slot1, String slot2,
			String slot9, String slot5, String slot4) {
		return Balises.createBalise(commandKey, modifyRoomCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(slot0))
				+ Balises.createBalise(slot2Key, slot1)
				+ Balises.createBalise(slot3Key, slot2)
				+ Balises.createBalise(slot6Key, slot9)
				+ Balises.createBalise(slot5Key, slot5)
				+ Balises.createBalise(slot4Key, slot4);
	}

	/**
	 * The search text goes under logKey ("log").
	 */
	public static String rech_util(String data) {
		return Balises.createBalise(commandKey, searchUserCommand)
				+ Balises.createBalise(logKey, data);
	}

	/**
	 * Sends the list under lsti. ajout_ignore and enleve_ignore carry one id under idc_i instead.
	 */
	public static String liste_ignores(String data) {
		return Balises.createBalise(commandKey, sendIgnoreListCommand)
				+ Balises.createBalise(ignoreListKey, data);
	}

	public static String ajout_ignore(int id) {
		return Balises.createBalise(commandKey, addIgnoreCommand)
				+ Balises.createBalise(ignoreConnectionIdKey, String.valueOf(id));
	}

	public static String enleve_ignore(int id) {
		return Balises.createBalise(commandKey, removeIgnoreCommand)
				+ Balises.createBalise(ignoreConnectionIdKey, String.valueOf(id));
	}

	/**
	 * Sends the list under lsta, the same key text liste_alertes uses.
	 */
	public static String liste_amis(String data) {
		return Balises.createBalise(commandKey, sendFriendListCommand)
				+ Balises.createBalise(friendListKey, data);
	}

	/**
	 * The friend id goes under idc_a. enleve_ami has the same shape with the removal command.
	 */
	public static String ajout_ami(int id) {
		return Balises.createBalise(commandKey, addFriendCommand)
				+ Balises.createBalise(friendConnectionIdKey, String.valueOf(id));
	}

	public static String enleve_ami(int id) {
		return Balises.createBalise(commandKey, removeFriendCommand)
				+ Balises.createBalise(friendConnectionIdKey, String.valueOf(id));
	}

	public static String envoi_profil(int id, String data) {
		return Balises.createBalise(commandKey, sendProfileCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id) + data);
	}

	/**
	 * The limit type is an int converted to text, and the limit value is passed as given.
	 */
	public static String envoiLimiteAbo(int type, String val) {
		return Balises.createBalise(commandKey, subscriptionLimitCommand)
				+ Balises.createBalise(limitTypeKey, String.valueOf(type))
				+ Balises.createBalise(limitValueKey, val);
	}

	/**
	 * Asks for one profile by connection id under idc.
	 */
	public static String demande_profil(int id) {
		return Balises.createBalise(commandKey, requestProfileCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	/**
	 * Appends data raw after the command piece, as liste_sessions does. The caller supplies
	 * already-built pieces.
	 */
	public static String envoi_options(String data) {
		return Balises.createBalise(commandKey, sendOptionsCommand) + data;
	}

	/**
	 * The news goes as one lstnw piece.
	 */
	public static String envoi_news(String data) {
		return Balises.createBalise(commandKey, sendNewsCommand)
				+ Balises.createBalise(newsListKey, data);
	}

	/**
	 * An option is sent as a name/value pair under "n" and "v".
	 */
	public static String save_options(String slot1, String slot2) {
		return Balises.createBalise(commandKey, saveOptionsCommand)
				+ Balises.createBalise(nameKey, slot1)
				+ Balises.createBalise(valueKey, slot2);
	}

	/**
	 * The output order is psd (slot2), idc (id), clt (slot3), even though id is the first
	 * parameter.
	 */
	public static String envoi_classement(int id, String slot2, String slot3) {
		return Balises.createBalise(commandKey, sendRankingCommand)
				+ Balises.createBalise(passwordKey, slot2)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id))
				+ Balises.createBalise(rankingKey, slot3);
	}

	/**
	 * Asks for the ranking of one connection id.
	 */
	public static String demande_classement(int id) {
		return Balises.createBalise(commandKey, requestRankingCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	/**
	 * Fields come in the order psd1, psd2, date_l.
	 */
	public static String demande_logs_prives(String slot1, String slot2, String slot3) {
		return Balises.createBalise(commandKey, requestPrivateLogsCommand)
				+ Balises.createBalise(password1Key, slot1)
				+ Balises.createBalise(password2Key, slot2)
				+ Balises.createBalise(logDateKey, slot3);
	}

	/**
	 * Same leading fields as demande_logs_prives, followed by the logs under rlgs.
	 */
	public static String envoi_logs_prives(String slot1, String slot2, String slot3, String slot4) {
		return Balises.createBalise(commandKey, sendPrivateLogsCommand)
				+ Balises.createBalise(password1Key, slot1)
				+ Balises.createBalise(password2Key, slot2)
				+ Balises.createBalise(logDateKey, slot3)
				+ Balises.createBalise(logsKey, slot4);
	}

	/**
	 * Order is salle, date_l, hdeb_l, hfin_l, rlgs, matching the parameter order.
	 */
	public static String envoi_logs_publics(String slot1, String slot2, String slot3, String slot4, String slot5) {
		return Balises.createBalise(commandKey, sendPublicLogsCommand)
				+ Balises.createBalise(roomKey, slot1)
				+ Balises.createBalise(logDateKey, slot2)
				+ Balises.createBalise(logStartHourKey, slot3)
				+ Balises.createBalise(logEndHourKey, slot4)
				+ Balises.createBalise(logsKey, slot5);
	}

	/**
	 * The date (slot2) is written last, after the start and end hours (slot3, slot4), unlike
	 * envoi_logs_publics where it follows the room.
	 */
	public static String demande_logs_publics(String slot1, String slot2, String slot3, String slot4) {
		return Balises.createBalise(commandKey, requestPublicLogsCommand)
				+ Balises.createBalise(roomKey, slot1)
				+ Balises.createBalise(logStartHourKey, slot3)
				+ Balises.createBalise(logEndHourKey, slot4)
				+ Balises.createBalise(logDateKey, slot2);
	}

	/**
	 * Order is lstpsd, lstmots, hdeb_l, hfin_l.
	 */
	public static String rech_msg_publics(String slot1, String slot2, String slot3, String slot4) {
		return Balises.createBalise(commandKey, searchPublicMessagesCommand)
				+ Balises.createBalise(passwordListKey, slot1)
				+ Balises.createBalise(wordListKey, slot2)
				+ Balises.createBalise(logStartHourKey, slot3)
				+ Balises.createBalise(logEndHourKey, slot4);
	}

	/**
	 * Returns the searched hour range followed by the matching logs under rlgs.
	 */
	public static String res_rech_msg_publics(String slot1, String slot2, String slot3) {
		return Balises.createBalise(commandKey, searchPublicMessagesResultCommand)
				+ Balises.createBalise(logStartHourKey, slot1)
				+ Balises.createBalise(logEndHourKey, slot2)
				+ Balises.createBalise(logsKey, slot3);
	}

	/**
	 * One psd piece followed by the hour range.
	 */
	public static String rech_msg_prives(String slot1, String slot2, String slot3) {
		return Balises.createBalise(commandKey, searchPrivateMessagesCommand)
				+ Balises.createBalise(passwordKey, slot1)
				+ Balises.createBalise(logStartHourKey, slot2)
				+ Balises.createBalise(logEndHourKey, slot3);
	}

	/**
	 * Same leading fields as rech_msg_prives, followed by the logs under rlgs.
	 */
	public static String res_rech_msg_prives(String slot1, String slot2, String slot3, String slot4) {
		return Balises.createBalise(commandKey, searchPrivateMessagesResultCommand)
				+ Balises.createBalise(passwordKey, slot1)
				+ Balises.createBalise(logStartHourKey, slot2)
				+ Balises.createBalise(logEndHourKey, slot3)
				+ Balises.createBalise(logsKey, slot4);
	}

	/**
	 * slot2 is written under acq_err before slot1 under acq_type. The three-argument overload adds
	 * a req piece first.
	 */
	public static String acquittement(String slot1, String slot2) {
		return Balises.createBalise(commandKey, ackMessageCommand)
				+ Balises.createBalise(ackErrorKey, slot2)
				+ Balises.createBalise(ackTypeKey, slot1);
	}

	/**
	 * A bare disconnect command.
	 */
	public static String deconnexion() {
		return Balises.createBalise(commandKey, disconnectCommand);
	}

	/**
	 * The flag is copied before the message is built, and the toggle runs after. The string is
	 * returned either way. When the flag is enabled, each call inverts Lobby.toggleFlag, so two
	 * calls restore its earlier value. The avatar int goes under val_a, slot6 under img_a and
	 * slot7 under new_a.
	 */
	public static String get_privileges(int id, String slot2, String slot3,
			String slot4, String slot5, String slot6, int avatar, String slot7) {
		boolean flag = lobbyToggleEnabled;
		String result = Balises.createBalise(commandKey, sendPrivilegesCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id))
				+ Balises.createBalise(expirationDateKey, slot2)
				+ Balises.createBalise(premiumKey, slot3)
				+ Balises.createBalise(moderatorKey, slot4)
				+ Balises.createBalise(adminKey, slot5)
				+ Balises.createBalise(avatarImageKey, slot6)
				+ Balises.createBalise(avatarValueKey, String.valueOf(avatar))
				+ Balises.createBalise(newAvatarKey, slot7);
		if (flag) {
			Lobby.toggleFlag = !Lobby.toggleFlag;
		}
		return result;
	}

	/**
	 * The ban list goes under lstb.
	 */
	public static String banList(String data) {
		return Balises.createBalise(commandKey, banListCommand)
				+ Balises.createBalise(banListKey, data);
	}

	/**
	 * The alert list goes under lsta.
	 */
	public static String liste_alertes(String data) {
		return Balises.createBalise(commandKey, alertListCommand)
				+ Balises.createBalise(alertListKey, data);
	}

	/**
	 * ajout_alerte and modifie_alerte send the same alerte piece and differ only in their command
	 * value.
	 */
	public static String ajout_alerte(String data) {
		return Balises.createBalise(commandKey, addAlertCommand)
				+ Balises.createBalise(alertKey, data);
	}

	public static String modifie_alerte(String data) {
		return Balises.createBalise(commandKey, modifyAlertCommand)
				+ Balises.createBalise(alertKey, data);
	}

	/**
	 * Only the id is sent, converted to text, under the same alerte key that carries full alert
	 * data in the add and modify builders.
	 */
	public static String supprime_alerte(int id) {
		return Balises.createBalise(commandKey, deleteAlertCommand)
				+ Balises.createBalise(alertKey, String.valueOf(id));
	}

	/**
	 * The game list goes under lstp.
	 */
	public static String liste_parties(String data) {
		return Balises.createBalise(commandKey, gameListCommand)
				+ Balises.createBalise(gameListKey, data);
	}

	/**
	 * The connected list goes under lstc.
	 */
	public static String liste_connectes(String data) {
		return Balises.createBalise(commandKey, connectedListCommand)
				+ Balises.createBalise(connectedListKey, data);
	}

	/**
	 * ajout_partie_liste and modifie_partie_liste both send one entry under app.
	 */
	public static String ajout_partie_liste(String data) {
		return Balises.createBalise(commandKey, addGameListCommand)
				+ Balises.createBalise(gameEntryKey, data);
	}

	public static String modifie_partie_liste(String data) {
		return Balises.createBalise(commandKey, modifyGameListCommand)
				+ Balises.createBalise(gameEntryKey, data);
	}

	/**
	 * Removal sends just the game id under idp.
	 */
	public static String supprime_partie_liste(int id) {
		return Balises.createBalise(commandKey, deleteGameListCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	/**
	 * The id under idc comes first, then the data under lstc. modifie_infos_connecte has the same
	 * shape.
	 */
	public static String ajout_infos_connecte(int id, String data) {
		return Balises.createBalise(commandKey, addConnectedInfoCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id))
				+ Balises.createBalise(connectedListKey, data);
	}

	public static String modifie_infos_connecte(int id, String data) {
		return Balises.createBalise(commandKey, modifyConnectedInfoCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id))
				+ Balises.createBalise(connectedListKey, data);
	}

	/**
	 * Removal needs only the connection id.
	 */
	public static String supprime_infos_connectes(int id) {
		return Balises.createBalise(commandKey, deleteConnectedInfoCommand)
				+ Balises.createBalise(connectionIdKey, String.valueOf(id));
	}

	/**
	 * The game type goes under tp, then the room under salle.
	 */
	public static String creer_partie(String slot1, String slot2) {
		return Balises.createBalise(commandKey, createGameCommand)
				+ Balises.createBalise(gameTypeKey, slot1)
				+ Balises.createBalise(roomKey, slot2);
	}

	/**
	 * slot3 is written under nbj before slot2 under tps, so the output order differs from the
	 * parameter order. For example, ("x", 60, 4) gives nbj "4" then tps "60".
	 */
	public static String recherche_partie(String slot1, int slot2, int slot3) {
		return Balises.createBalise(commandKey, searchGameCommand)
				+ Balises.createBalise(gameTypeKey, slot1)
				+ Balises.createBalise(playerCountKey, String.valueOf(slot3))
				+ Balises.createBalise(timeKey, String.valueOf(slot2));
	}

	/**
	 * The type under tp, then the game id under idp.
	 */
	public static String supprimer_partie(String slot1, int slot2) {
		return Balises.createBalise(commandKey, deleteGameCommand)
				+ Balises.createBalise(gameTypeKey, slot1)
				+ Balises.createBalise(gameIdKey, String.valueOf(slot2));
	}

	/**
	 * The room number goes under sl1.
	 */
	public static String supprimer_salle(int slot) {
		return Balises.createBalise(commandKey, deleteRoomCommand)
				+ Balises.createBalise(slot1Key, String.valueOf(slot));
	}

	/**
	 * The room under salle, then the text under lstm.
	 */
	public static String envoiMessageTchat(String slot1, String slot2) {
		return Balises.createBalise(commandKey, sendMessageCommand)
				+ Balises.createBalise(roomKey, slot1)
				+ Balises.createBalise(messageListKeyAlt, slot2);
	}

	/**
	 * The text comes first, then the recipient id under dest.
	 */
	public static String envoiMessagePrive(String slot1, int slot2) {
		return Balises.createBalise(commandKey, sendPrivateMessageCommand)
				+ Balises.createBalise(messageListKeyAlt, slot1)
				+ Balises.createBalise(destinationKey, String.valueOf(slot2));
	}

	/**
	 * The text, then the sender id under emet, then slot3 under psd.
	 */
	public static String receptionMessagePrive(String slot1, int slot2, String slot3) {
		return Balises.createBalise(commandKey, receivePrivateMessageCommand)
				+ Balises.createBalise(messageListKeyAlt, slot1)
				+ Balises.createBalise(senderKey, String.valueOf(slot2))
				+ Balises.createBalise(passwordKey, slot3);
	}

	/**
	 * Only the room is sent. deconnexionSalleTchat has the same shape with the leave command.
	 */
	public static String connexionSalleTchat(String data) {
		return Balises.createBalise(commandKey, connectRoomChatCommand)
				+ Balises.createBalise(roomKey, data);
	}

	/**
	 * Same command value as erreur. The extra salle piece comes before the type and the message.
	 */
	public static String erreurTchat(String slot1, String slot2, String slot3) {
		return Balises.createBalise(commandKey, errorMessageCommand)
				+ Balises.createBalise(roomKey, slot1)
				+ Balises.createBalise(errorTypeKey, slot2)
				+ Balises.createBalise(errorMessageKey, slot3);
	}

	/**
	 * The three inner pieces are joined first and the result is wrapped as the single value of a
	 * ban piece. The message therefore has exactly two top-level pieces, cmd and ban.
	 */
	public static String banInfo(String slot1, String slot2, String slot3) {
		String data = Balises.createBalise(banTypeKey, slot1)
				+ Balises.createBalise(banReasonKey, slot2)
				+ Balises.createBalise(banRemainingDurationKey, slot3);
		return Balises.createBalise(commandKey, banInfoCommand)
				+ Balises.createBalise(banKey, data);
	}

	/**
	 * The reason goes into an inner ban piece beside b_util, and both are wrapped in an outer ban
	 * piece, so the ban key appears twice, one inside the other.
	 */
	public static String banUtilisateur(int id, String motif) {
		String data = Balises.createBalise(banUserKey, String.valueOf(id))
				+ Balises.createBalise(banKey, motif);
		return Balises.createBalise(commandKey, banUserCommand)
				+ Balises.createBalise(banKey, data);
	}

	/**
	 * The data goes as one ban piece with no inner wrapping added here.
	 */
	public static String banInfoAdmin(int id, String data) {
		return Balises.createBalise(commandKey, banInfoAdminCommand)
				+ Balises.createBalise(banKey, data);
	}

	/**
	 * Asks for ban details of one user, given under b_util.
	 */
	public static String demandeBanInfoAdmin(int id) {
		return Balises.createBalise(commandKey, requestBanInfoAdminCommand)
				+ Balises.createBalise(banUserKey, String.valueOf(id));
	}

	/**
	 * Order is req (slot1), acq_err (slot3), acq_type (slot2). The middle and last arguments are
	 * swapped relative to their output order.
	 */
	public static String acquittement(String slot1, String slot2, String slot3) {
		return Balises.createBalise(commandKey, ackMessageCommand)
				+ Balises.createBalise(requestKey, slot1)
				+ Balises.createBalise(ackErrorKey, slot3)
				+ Balises.createBalise(ackTypeKey, slot2);
	}

	public static String deconnexionSalleTchat(String data) {
		return Balises.createBalise(commandKey, disconnectRoomChatCommand)
				+ Balises.createBalise(roomKey, data);
	}

	/**
	 * The maintenance message goes under msgM. annuleOperationMaintenance sends only its command.
	 */
	public static String setOperationMaintenance(String data) {
		return Balises.createBalise(commandKey, setMaintenanceCommand)
				+ Balises.createBalise(maintenanceMessageKey, data);
	}

	public static String annuleOperationMaintenance() {
		return Balises.createBalise(commandKey, cancelMaintenanceCommand);
	}

	/**
	 * Same command value as erreur, with the game id under idp placed first.
	 */
	public static String erreurPartie(int id, String slot1, String slot2) {
		return Balises.createBalise(commandKey, errorMessageCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id))
				+ Balises.createBalise(errorTypeKey, slot1)
				+ Balises.createBalise(errorMessageKey, slot2);
	}

	/**
	 * Order is idp, typj, inst.
	 */
	public static String envoiInstance(int id, String slot1, String slot2) {
		return Balises.createBalise(commandKey, recoverInstanceCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id))
				+ Balises.createBalise(playerTypeKey, slot1)
				+ Balises.createBalise(instanceKey, slot2);
	}

	/**
	 * The game id under idp, then the data under val.
	 */
	public static String validation(int id, String data) {
		return Balises.createBalise(commandKey, validateCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id))
				+ Balises.createBalise(validationKey, data);
	}

	/**
	 * The game id under idp, then the move data under mc.
	 */
	public static String montrerCoup(int id, String data) {
		return Balises.createBalise(commandKey, showMoveCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id))
				+ Balises.createBalise(moveCardKey, data);
	}

	/**
	 * Only the game id follows the command.
	 */
	public static String recherchePartieNumero(int id) {
		return Balises.createBalise(commandKey, searchGameNumberCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	/**
	 * Shares its command value with recherchePartieNumero. The typj piece placed before idp is the
	 * only difference in shape.
	 */
	public static String ouvrirPartieNumero(String slot1, int slot2) {
		return Balises.createBalise(commandKey, searchGameNumberAltCommand)
				+ Balises.createBalise(playerTypeKey, slot1)
				+ Balises.createBalise(gameIdKey, String.valueOf(slot2));
	}

	/**
	 * This and the builders down to proposeSauvegarde each send one idp piece after the command
	 * and differ only in the command value.
	 */
	public static String quitterPartie(int id) {
		return Balises.createBalise(commandKey, leaveGameCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String estPret(int id) {
		return Balises.createBalise(commandKey, isReadyCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String relancerPartie(int id) {
		return Balises.createBalise(commandKey, relaunchGameCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String voteRecommencer(int id) {
		return Balises.createBalise(commandKey, voteRestartCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String abandon(int id) {
		return Balises.createBalise(commandKey, abandonCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String partie_annulee(int id) {
		return Balises.createBalise(commandKey, cancelGameCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String lancerPartie(int id) {
		return Balises.createBalise(commandKey, launchGameCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String proposeSauvegarde(int id) {
		return Balises.createBalise(commandKey, proposeSaveCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	/**
	 * The position (id2) is written before the game id (id1), the reverse of the parameter order.
	 */
	public static String exclurePartie(int id1, int id2) {
		return Balises.createBalise(commandKey, excludeGameCommand)
				+ Balises.createBalise(positionKey, String.valueOf(id2))
				+ Balises.createBalise(gameIdKey, String.valueOf(id1));
	}

	/**
	 * The single int goes under idcs.
	 */
	public static String setStatutConnecte(int ids) {
		return Balises.createBalise(commandKey, setStatusCommand)
				+ Balises.createBalise(connectionIdsKey, String.valueOf(ids));
	}

	/**
	 * The password comes before the game id.
	 */
	public static String setPassword(int id, String pwd) {
		return Balises.createBalise(commandKey, setPasswordCommand)
				+ Balises.createBalise(gamePasswordKey, pwd)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	/**
	 * The timer text comes before the game id.
	 */
	public static String choixVote(int id, String timer) {
		return Balises.createBalise(commandKey, voteChoiceCommand)
				+ Balises.createBalise(voteTimeKey, timer)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	/**
	 * Order is typr, valr, then idp.
	 */
	public static String changerRegles(int id, String type, String rules) {
		return Balises.createBalise(commandKey, changeRulesCommand)
				+ Balises.createBalise(rulesTypeKey, type)
				+ Balises.createBalise(rulesValueKey, rules)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	/**
	 * Order is pos (id2), pwd_p, then idp (id1). The game id comes last even though it is the
	 * first parameter.
	 */
	public static String rejoindre(int id1, int id2, String pwd) {
		return Balises.createBalise(commandKey, joinCommand)
				+ Balises.createBalise(positionKey, String.valueOf(id2))
				+ Balises.createBalise(gamePasswordKey, pwd)
				+ Balises.createBalise(gameIdKey, String.valueOf(id1));
	}

	/**
	 * Joining a game sends only its id. deconnexionPartie below has the same shape.
	 */
	public static String connexionPartie(int id) {
		return Balises.createBalise(commandKey, connectGameCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}

	public static String deconnexionPartie(int id) {
		return Balises.createBalise(commandKey, disconnectGameCommand)
				+ Balises.createBalise(gameIdKey, String.valueOf(id));
	}
}
