package com.beltedor.rancher;

public final class R {

    public static final class anim {
        public static final int title_monster_trainer = 2130968576;
        public static final int title_start_game_button = 2130968577;
    }

    public static final class attr {
        public static final int buttonBarButtonStyle = 2130771969;
        public static final int buttonBarStyle = 2130771968;
    }

    public static final class color {
        public static final int common_table_background = 2131099649;
        public static final int common_text_color = 2131099648;
        public static final int main_background = 2131099650;
        public static final int request_list_item = 2131099653;
        public static final int request_list_item_normal = 2131099651;
        public static final int request_list_item_pressed = 2131099652;
    }

    public static final class dimen {
        public static final int common_button_height = 2131165194;
        public static final int common_button_width = 2131165193;
        public static final int common_content_margin_top = 2131165187;
        public static final int common_horizontal_padding = 2131165184;
        public static final int common_moneyIconSize_large = 2131165191;
        public static final int common_moneyIconSize_medium = 2131165192;
        public static final int common_padding_bottom = 2131165186;
        public static final int common_padding_right = 2131165198;
        public static final int common_padding_top = 2131165185;
        public static final int common_textSize_large = 2131165188;
        public static final int common_textSize_medium = 2131165189;
        public static final int common_textSize_small = 2131165190;
        public static final int home_buttons_hight = 2131165202;
        public static final int home_buttons_width = 2131165201;
        public static final int infomation_text_padding_top = 2131165200;
        public static final int request_count_padding_right = 2131165199;
        public static final int training_statusIcon_size = 2131165197;
        public static final int training_statusTable_horizontal_margin = 2131165195;
        public static final int training_statusTable_vertical_margin = 2131165196;
    }

    public static final class drawable {
        public static final int action_agility0_button = 2130837504;
        public static final int action_agility0_button_checked = 2130837505;
        public static final int action_agility0_button_disabled = 2130837506;
        public static final int action_agility0_button_normal = 2130837507;
        public static final int action_background = 2130837508;
        public static final int action_background_image = 2130837509;
        public static final int action_charisma0_button = 2130837510;
        public static final int action_charisma0_button_checked = 2130837511;
        public static final int action_charisma0_button_disabled = 2130837512;
        public static final int action_charisma0_button_normal = 2130837513;
        public static final int action_monster_animation = 2130837514;
        public static final int action_monster_no_data = 2130837515;
        public static final int action_name_background = 2130837516;
        public static final int action_ship_button = 2130837517;
        public static final int action_ship_button_checked = 2130837518;
        public static final int action_ship_button_normal = 2130837519;
        public static final int action_status_down0 = 2130837520;
        public static final int action_status_down1 = 2130837521;
        public static final int action_status_down2 = 2130837522;
        public static final int action_status_up0 = 2130837523;
        public static final int action_status_up1 = 2130837524;
        public static final int action_status_up2 = 2130837525;
        public static final int action_strength0_button = 2130837526;
        public static final int action_strength0_button_checked = 2130837527;
        public static final int action_strength0_button_disabled = 2130837528;
        public static final int action_strength0_button_normal = 2130837529;
        public static final int action_target_button = 2130837530;
        public static final int action_target_button_checked = 2130837531;
        public static final int action_target_button_normal = 2130837532;
        public static final int common_assets_background = 2130837533;
        public static final int common_background_brank = 2130837534;
        public static final int common_background_brank_image = 2130837535;
        public static final int common_decision_button = 2130837536;
        public static final int common_decision_button_normal = 2130837537;
        public static final int common_decision_button_pressed = 2130837538;
        public static final int common_help = 2130837539;
        public static final int common_help_button = 2130837540;
        public static final int common_help_button_over = 2130837541;
        public static final int common_infomation_button = 2130837542;
        public static final int common_infomation_button_normal = 2130837543;
        public static final int common_infomation_button_pressed = 2130837544;
        public static final int common_levelup_button = 2130837545;
        public static final int common_levelup_button_normal = 2130837546;
        public static final int common_levelup_button_pressed = 2130837547;
        public static final int common_purchase_button = 2130837548;
        public static final int common_purchase_button_normal = 2130837549;
        public static final int common_purchase_button_pressed = 2130837550;
        public static final int common_research_button = 2130837551;
        public static final int common_research_button_normal = 2130837552;
        public static final int common_research_button_pressed = 2130837553;
        public static final int common_researchlist_button = 2130837554;
        public static final int common_researchlist_button_normal = 2130837555;
        public static final int common_researchlist_button_pressed = 2130837556;
        public static final int common_reset_button = 2130837557;
        public static final int common_reset_button_normal = 2130837558;
        public static final int common_reset_button_pressed = 2130837559;
        public static final int common_return_button = 2130837560;
        public static final int common_return_button_normal = 2130837561;
        public static final int common_return_button_pressed = 2130837562;
        public static final int common_shipment_button = 2130837563;
        public static final int common_shipment_button_normal = 2130837564;
        public static final int common_shipment_button_pressed = 2130837565;
        public static final int common_sleep_button = 2130837566;
        public static final int common_sleep_button_normal = 2130837567;
        public static final int common_sleep_button_pressed = 2130837568;
        public static final int common_table_background = 2130837569;
        public static final int common_table_row_background = 2130837570;
        public static final int help_contents = 2130837571;
        public static final int ic_launcher = 2130837572;
        public static final int lab_background = 2130837573;
        public static final int lab_background_image = 2130837574;
        public static final int main_background_image = 2130837575;
        public static final int main_hud_background = 2130837576;
        public static final int main_hud_background_image = 2130837577;
        public static final int main_rabbit_icon = 2130837578;
        public static final int main_rabbit_icon_normal = 2130837579;
        public static final int main_rabbit_icon_normal0 = 2130837580;
        public static final int main_rabbit_icon_normal1 = 2130837581;
        public static final int main_rabbit_icon_pressed = 2130837582;
        public static final int rabbiticon_01 = 2130837583;
        public static final int rabbiticon_02 = 2130837584;
        public static final int rabbiticon_03 = 2130837585;
        public static final int rabbiticon_04 = 2130837586;
        public static final int request_background = 2130837587;
        public static final int request_background_image = 2130837588;
        public static final int request_monster_no_data = 2130837589;
        public static final int title_monster_trainer = 2130837590;
        public static final int title_start_game = 2130837591;
        public static final int title_start_game_image = 2130837592;
        public static final int title_start_game_over_image = 2130837593;
        public static final int title_the_rancher = 2130837594;
    }

    public static final class id {
        public static final int AssetsLabelTextView = 2131361813;
        public static final int AssetsValueView = 2131361814;
        public static final int FarmLevelLabelTextView = 2131361812;
        public static final int FarmLevelTitleTextView = 2131361815;
        public static final int FarmLevelValueView = 2131361823;
        public static final int FoodCostValue = 2131361839;
        public static final int ImageView01 = 2131361824;
        public static final int ImageView02 = 2131361826;
        public static final int LabView = 2131361828;
        public static final int MaintenanceCostValueView = 2131361822;
        public static final int MaxBreedLabelTextView = 2131361817;
        public static final int MaxBreedUnitTextView = 2131361827;
        public static final int MaxBreedValueView = 2131361818;
        public static final int NextLevelLabelTextView = 2131361820;
        public static final int NextLevelValueView = 2131361821;
        public static final int PeriodValue = 2131361841;
        public static final int PurchasePraiceValue = 2131361837;
        public static final int RunningCostLabelTextView = 2131361819;
        public static final int SellPriceValue = 2131361842;
        public static final int TotalPriceValue = 2131361843;
        public static final int agilityCurrentValue = 2131361838;
        public static final int assetsUnit = 2131361804;
        public static final int assetsValue = 2131361805;
        public static final int assets_text = 2131361833;
        public static final int background = 2131361830;
        public static final int breedCountMinusButton = 2131361844;
        public static final int breedCountPlusButton = 2131361845;
        public static final int breedCountValue = 2131361846;
        public static final int charismaCurrentValue = 2131361840;
        public static final int contents = 2131361793;
        public static final int dayUnitTextView = 2131361801;
        public static final int dayValueTextView = 2131361800;
        public static final int decisionButton = 2131361835;
        public static final int farmView = 2131361796;
        public static final int foodcostTitleTextView = 2131361802;
        public static final int foodcostValueTextView = 2131361803;
        public static final int help_button = 2131361811;
        public static final int hud = 2131361797;
        public static final int imageView1 = 2131361852;
        public static final int infomation_button = 2131361809;
        public static final int levelTitleTextView = 2131361798;
        public static final int levelValueTextView = 2131361799;
        public static final int levelup_button = 2131361808;
        public static final int monsterImage = 2131361834;
        public static final int monsterName = 2131361853;
        public static final int monsterView = 2131361825;
        public static final int monster_trainer = 2131361831;
        public static final int nameView = 2131361854;
        public static final int purchaseButton = 2131361806;
        public static final int ratingBar = 2131361859;
        public static final int researchListButton = 2131361829;
        public static final int research_asset_value = 2131361851;
        public static final int research_button = 2131361807;
        public static final int research_context = 2131361847;
        public static final int research_period_label = 2131361848;
        public static final int research_period_value = 2131361849;
        public static final int researchdays_label = 2131361857;
        public static final int researchdays_unit = 2131361855;
        public static final int researchdays_value = 2131361856;
        public static final int resertch_period_unit = 2131361850;
        public static final int resetGameDataButton = 2131361794;
        public static final int returnButton = 2131361795;
        public static final int root = 2131361792;
        public static final int shipmentButton = 2131361858;
        public static final int sleep_button = 2131361810;
        public static final int start_game_button = 2131361832;
        public static final int strengthCurrentValue = 2131361836;
        public static final int textView5 = 2131361816;
    }

    public static final class layout {
        public static final int activity_help = 2130903040;
        public static final int activity_home = 2130903041;
        public static final int activity_infomation = 2130903042;
        public static final int activity_laboratory = 2130903043;
        public static final int activity_main = 2130903044;
        public static final int activity_request = 2130903045;
        public static final int activity_research = 2130903046;
        public static final int activity_researchstatus = 2130903047;
        public static final int list_request = 2130903048;
        public static final int list_research = 2130903049;
    }

    public static final class raw {
        public static final int monsters = 2131034112;
        public static final int music_on_farm = 2131034113;
        public static final int music_on_title = 2131034114;
        public static final int request = 2131034115;
        public static final int research = 2131034116;
        public static final int sound_on_penalty = 2131034117;
        public static final int sound_on_reward = 2131034118;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int common_agility_label = 2131230727;
        public static final int common_assets_value = 2131230724;
        public static final int common_breed_value = 2131230788;
        public static final int common_charisma_label = 2131230728;
        public static final int common_current_value = 2131230729;
        public static final int common_foodcost_label = 2131230758;
        public static final int common_foodcost_value = 2131230759;
        public static final int common_help_button = 2131230722;
        public static final int common_minus_label = 2131230787;
        public static final int common_money_icon = 2131230723;
        public static final int common_plus_label = 2131230786;
        public static final int common_purchase_label = 2131230780;
        public static final int common_purchase_value = 2131230781;
        public static final int common_request_button = 2131230721;
        public static final int common_rest_label = 2131230789;
        public static final int common_return_button = 2131230733;
        public static final int common_reward_label = 2131230731;
        public static final int common_reward_value = 2131230732;
        public static final int common_sellprice_label = 2131230782;
        public static final int common_sellprice_value = 2131230783;
        public static final int common_strength_label = 2131230726;
        public static final int common_target_value = 2131230730;
        public static final int common_target_value_label = 2131230725;
        public static final int common_totalprice_label = 2131230784;
        public static final int common_totalprice_value = 2131230785;
        public static final int help_initialize_button = 2131230757;
        public static final int infomation_assets_label = 2131230763;
        public static final int infomation_breed_unit = 2131230766;
        public static final int infomation_breed_value = 2131230765;
        public static final int infomation_currentbreed_label = 2131230767;
        public static final int infomation_farmlevel_label = 2131230762;
        public static final int infomation_maxbreed_label = 2131230764;
        public static final int infomation_nextlevelassets_label = 2131230770;
        public static final int infomation_runningcost_label = 2131230768;
        public static final int infomation_runningcost_value = 2131230769;
        public static final int main_hud_assets_value = 2131230738;
        public static final int main_hud_day_unit = 2131230740;
        public static final int main_hud_day_value = 2131230739;
        public static final int main_hud_foodcost_label = 2131230760;
        public static final int main_hud_foodcost_value = 2131230761;
        public static final int main_hud_level_label = 2131230736;
        public static final int main_hud_level_value = 2131230737;
        public static final int request_initialValue_label = 2131230745;
        public static final int request_list_title = 2131230741;
        public static final int request_select_button = 2131230746;
        public static final int request_trainingDays_label = 2131230742;
        public static final int request_trainingDays_unit = 2131230744;
        public static final int request_trainingDays_value = 2131230743;
        public static final int research_content = 2131230776;
        public static final int research_period_label = 2131230773;
        public static final int research_period_unit = 2131230775;
        public static final int research_period_value = 2131230774;
        public static final int research_researchcost_label = 2131230771;
        public static final int research_researchcost_value = 2131230772;
        public static final int status_days_label = 2131230777;
        public static final int status_days_unit = 2131230779;
        public static final int status_days_value = 2131230778;
        public static final int title_monster_trainer = 2131230734;
        public static final int title_startGame_button = 2131230735;
        public static final int training_ability_label = 2131230751;
        public static final int training_agility0_button = 2131230753;
        public static final int training_charisma0_button = 2131230754;
        public static final int training_days_label = 2131230748;
        public static final int training_days_unit = 2131230750;
        public static final int training_days_value = 2131230749;
        public static final int training_decision_button = 2131230756;
        public static final int training_monster_name = 2131230747;
        public static final int training_ship_button = 2131230755;
        public static final int training_strength0_button = 2131230752;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int ButtonBar = 2131296259;
        public static final int ButtonBarButton = 2131296260;
        public static final int FullscreenTheme = 2131296258;
        public static final int request_list_row_style = 2131296261;
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] ButtonBarContainerTheme = {R.attr.buttonBarStyle, R.attr.buttonBarButtonStyle};
    }
}
