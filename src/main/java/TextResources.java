/**
 * 文本资源类
 *
 */
public class TextResources {

    // 游戏提示文本
    public static final String[] tipTexts = {
            "使用“2、4、6、8”键控制角色移动。",
            "角色升级后能在技能界面学习技能。",
            "技能可被设置快捷键，并在战斗中能方便使用。",
            "宝石可镶嵌在装备上，也能合成更高级的宝石。",
            "角色每升1级后请去属性界面给角色加点。",
            "道具也能设置成“*、#”快捷键。"
    };

    /**
     * Main and in-game menu labels. Index 1 and index 6 both read "continue game", so code telling
     * them apart must go by index, not by text.
     */
    public static final String[] menuTexts = {
            "开始游戏",
            "继续游戏",
            "游戏设置",
            "游戏帮助",
            "关　　于",
            "退出游戏",
            "继续游戏",
            "保存游戏",
            "返回主菜单",
            "QQ游戏中心"
    };

    /**
     * Seven in-game menu tabs, in order: status, equipment, bag, skills, inlay, quests and shop.
     */
    public static final String[] gameMenuTexts = {
            "状态",
            "装备",
            "背包",
            "技能",
            "镶嵌",
            "任务",
            "商店"
    };

    /**
     * One label per save slot; the array length of three is the number of slots these texts cover.
     */
    public static final String[] saveSlotTexts = {
            "进度一",
            "进度二",
            "进度三"
    };

    /**
     * Soft-key captions, in order: confirm, back, function, view, menu and status.
     */
    public static final String[] softKeyTexts = {
            "确定",
            "返回",
            "功能",
            "查看",
            "菜单",
            "状态"
    };

    /**
     * Options offered when dealing with a character, in order: buy, sell, combine gems, combine
     * equipment, quest and chat.
     */
    public static final String[] npcMenuTexts = {
            "购买",
            "卖出",
            "合成宝石",
            "合成装备",
            "任务",
            "聊天"
    };

    /**
     * Two-choice prompt with enter game at index 0 and back at index 1.
     */
    public static final String[] enterGameTexts = {
            "进入游戏",
            "返回"
    };

    /**
     * Each entry is a whole help paragraph, the first for the equipment screen and the second for
     * the skill screen. Both describe keys 2, 4, 6 and 8 for moving the cursor and the left soft
     * key for acting.
     */
    public static final String[] screenHelpTexts = {
            "点击右软键进入装备界面。使用“2、4、6、8键”移动选框选择要设置的装备，点击“左软键”功能键使用装备，点击“右软键”可以返回选择装备类别。",
            "点击右软键进入技能界面。使用“2、4、6、8键”移动选框选择要设置的技能后，点击“左软键”功能键设置快捷键，点击“右软键”可返回选择技能分支。"
    };

    /**
     * Movement help comes in up, down, left, right order, matching keys 2, 8, 4 and 6. It is
     * followed by attack, skills, items and the world map.
     */
    public static final String[] keyHelpTexts = {
            "按上或2键向上移动。",
            "按下或8键向下移动。",
            "按左或4键向左移动。",
            "按右或6键向右移动。",
            "按5键或确认键进行普通攻击，连按有连招。",
            "按1、3、7、9任意一键可施放技能。",
            "按*、#使用道具。",
            "按0键开启世界地图。"
    };

    /**
     * Labels alternate with their values, but some values span two entries, such as the provider
     * at indices 3 and 4. Pairing entries strictly two by two would misalign them.
     */
    public static final String[] aboutTexts = {
            "版本号：",
            "1.0.0",
            "提供商：",
            "示例开发",
            "工作室",
            "客服电话：",
            "000-00000000",
            "客服邮箱：",
            "support@",
            "studio.example"
    };

    // 任务部分文本
    public static final String[] questStatusTexts = {
            "（已完成）",
            "（未完成）",
            "（已接受）",
            "（未接受）"
    };

    // 宝石部分文本
    public static final String[] gemTexts = {
            "合成几率：50%",
            "合成几率：100%",
            "需要材料：",
            "*",
            "，"
    };

    /**
     * One line per attribute, telling what strength, agility, constitution and spirit each affect.
     */
    public static final String[] attributeHelpTexts = {
            "力量影响攻击力上下限",
            "敏捷影响命中和闪避",
            "体质影响防御和生命",
            "精神影响精力值"
    };

    /**
     * A yes/no question split into two halves: "use" and "this allocation method?"
     */
    public static final String[] allocationQuestionTexts = {
            "是否使用",
            "该加点方式？"
    };

    /**
     * The same two-part question form, asking whether to abandon this quest.
     */
    public static final String[] abandonQuestTexts = {
            "是否放弃",
            "此任务？"
    };

    /**
     * Sentence fragments in order: a comma, "protagonist", then "level usable". A level number
     * reads as fitting between indices 1 and 2.
     */
    public static final String[] levelRequirementTexts = {
            "，",
            "主角",
            "级可用。"
    };

    // 弹框提示部分文本
    public static final String[] messageTexts = {
            "等级不足！",                // 0
            "购买成功！",
            "金币不足无法购买！",
            "材料不足！",
            "材料2不足！",
            "合成成功！",
            "任务已满！",
            "接受新任务！",
            "已有此任务！",
            "任务完成！",
            "未学习此技能！",            // 10
            "等级不足无法学习！",
            "剩余技能点不足！",
            "前置技能等级不足！",
            "此技能已满级！",
            "镶嵌成功！",
            "无装备无法镶嵌！",
            "此装备已镶嵌宝石！",
            "无需设置快捷键！",
            "未设置快捷键！",
            "药品不足请及时补充！",      // 20
            "大侠请重新来过！",
            "装备未穿齐！按0键跳过。",
            "技能快捷键未设置全!按0键跳过并自动设置快捷键。",
            "请到商城开启后续技能！",
            "主角等级不足无法使用该宝石！",
            "材料1不足",
            "材料2不足",
            "材料3不足",
            "合成失败"                  // 29
    };

    // 物品介绍文本
    public static final String[] itemInfoTexts = {
            "使用等级：",
            "　数量：",
            "描述："
    };

    // 角色部分文本
    public static final String[] characterTexts = {
            "攻击力：",
            "—",
            "护甲：",
            "力量：",
            "敏捷：",
            "体力：",
            "智力：",
            "已镶嵌："
    };

    // 任务介绍
    public static final String[] questInfoTexts = {
            "任务名称：",
            "任务接收：",
            "任务交付：",
            "任务描述：",
            "收集：",
            "击杀："
    };

}
